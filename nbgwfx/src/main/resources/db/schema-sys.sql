-- 系统管理表与登录所需的管理员种子（可重复执行）
-- 管理员：admin / admin123（BCrypt）

CREATE TABLE IF NOT EXISTS sys_dictionary (
    id          BIGINT AUTO_INCREMENT PRIMARY KEY,
    parent_id   BIGINT       NULL COMMENT '父级，顶级（字典组）为空',
    name        VARCHAR(100) NOT NULL COMMENT '名称',
    code        VARCHAR(100) NULL COMMENT '字典组编码，子项沿用父级编码',
    order_index BIGINT       NOT NULL DEFAULT 0 COMMENT '同级排序',
    KEY idx_sys_dictionary_parent (parent_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '字典';

CREATE TABLE IF NOT EXISTS sys_operate_log (
    id             BIGINT AUTO_INCREMENT PRIMARY KEY,
    operator       VARCHAR(64)  NULL COMMENT '操作人',
    operate_role   VARCHAR(255) NULL COMMENT '操作人角色',
    operate_time   BIGINT       NULL COMMENT '操作时间（毫秒时间戳）',
    operator_ip    VARCHAR(64)  NULL COMMENT '操作人地址',
    operate_active TEXT         NULL COMMENT '操作内容',
    execute_time   BIGINT       NULL COMMENT '执行耗时（毫秒）'
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '操作日志';

CREATE TABLE IF NOT EXISTS sys_organization (
    id          BIGINT AUTO_INCREMENT PRIMARY KEY,
    parent_id   BIGINT       NULL COMMENT '父级，顶级为空',
    unit_id     BIGINT       NULL COMMENT '所属单位（顶级机构id）',
    name        VARCHAR(100) NOT NULL COMMENT '名称',
    type        INT          NULL COMMENT '机构类型：0-指挥中心，1-巡养单位，2-主管单位',
    status      INT          NOT NULL DEFAULT 1 COMMENT '状态：0-停用，1-启用',
    order_index BIGINT       NOT NULL DEFAULT 0 COMMENT '同级排序',
    KEY idx_sys_organization_parent (parent_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '组织机构';

CREATE TABLE IF NOT EXISTS sys_resource (
    id          BIGINT AUTO_INCREMENT PRIMARY KEY,
    parent_id   BIGINT       NULL COMMENT '父级，顶级为空',
    name        VARCHAR(100) NOT NULL COMMENT '资源名称',
    code        VARCHAR(100) NULL COMMENT '权限标识',
    path        VARCHAR(255) NULL COMMENT '路由地址',
    icon        VARCHAR(100) NULL COMMENT '图标',
    type        INT          NOT NULL DEFAULT 0 COMMENT '终端类型：0-web，1-app',
    order_index BIGINT       NOT NULL DEFAULT 0 COMMENT '排序'
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '资源';

CREATE TABLE IF NOT EXISTS sys_role_group (
    id   BIGINT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(100) NOT NULL COMMENT '角色组名称'
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '角色组';

CREATE TABLE IF NOT EXISTS sys_role (
    id            BIGINT AUTO_INCREMENT PRIMARY KEY,
    name          VARCHAR(100) NOT NULL COMMENT '角色名称',
    role_group_id BIGINT       NULL COMMENT '所属角色组',
    description   VARCHAR(255) NULL COMMENT '描述'
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '角色';

CREATE TABLE IF NOT EXISTS sys_role_resource (
    id          BIGINT AUTO_INCREMENT PRIMARY KEY,
    role_id     BIGINT NOT NULL COMMENT '角色id',
    resource_id BIGINT NOT NULL COMMENT '资源id',
    UNIQUE KEY uk_sys_role_resource (role_id, resource_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '角色与资源关系';

CREATE TABLE IF NOT EXISTS sys_user (
    id              BIGINT AUTO_INCREMENT PRIMARY KEY,
    username        VARCHAR(64)  NOT NULL COMMENT '登录名',
    password        VARCHAR(100) NOT NULL COMMENT 'BCrypt 密码',
    real_name       VARCHAR(64)  NULL COMMENT '真实姓名',
    mobile          VARCHAR(32)  NULL COMMENT '手机号',
    organization_id BIGINT       NULL COMMENT '所属组织机构',
    status          INT          NOT NULL DEFAULT 1 COMMENT '状态：0-停用，1-启用',
    order_index     BIGINT       NOT NULL DEFAULT 0 COMMENT '排序',
    UNIQUE KEY uk_sys_user_username (username),
    KEY idx_sys_user_mobile (mobile),
    KEY idx_sys_user_organization (organization_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '用户';

CREATE TABLE IF NOT EXISTS sys_user_role (
    id      BIGINT AUTO_INCREMENT PRIMARY KEY,
    user_id BIGINT NOT NULL COMMENT '用户id',
    role_id BIGINT NOT NULL COMMENT '角色id',
    UNIQUE KEY uk_sys_user_role (user_id, role_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '用户与角色关系';

-- 种子：一个角色组、一个角色、管理员 admin（密码 admin123）
INSERT IGNORE INTO sys_role_group (id, name) VALUES (1, '系统管理');
INSERT IGNORE INTO sys_role (id, name, role_group_id, description) VALUES (1, '超级管理员', 1, '系统管理员');
INSERT IGNORE INTO sys_user (id, username, password, real_name, mobile, organization_id, status, order_index)
VALUES (1, 'admin', '$2a$10$wK8skzZQHQkx/uiuzjGcUuGfZF4ITOMCXnXzUs6KlJyWV3fJ/YREu', '管理员', NULL, NULL, 1, 1);
INSERT IGNORE INTO sys_user_role (id, user_id, role_id) VALUES (1, 1, 1);
