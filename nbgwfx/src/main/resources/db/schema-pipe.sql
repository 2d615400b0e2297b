-- 管网数据表。GIS 图层表（hs_point、hs_line、hs_*_station）由 SuperMap 数据服务（本地为替身）写入，
-- 列名即 GIS 字段名；点坐标写入 x/y。可重复执行。

CREATE TABLE IF NOT EXISTS hs_point (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    Code VARCHAR(64) COMMENT '外业点号',
    Color VARCHAR(16),
    NetType VARCHAR(32) COMMENT '管线性质',
    Appdant VARCHAR(64) COMMENT '附属物类型',
    PointType VARCHAR(32) COMMENT '节点性质',
    Feature VARCHAR(64) COMMENT '特征点',
    SurfHigh VARCHAR(32) COMMENT '地面高程',
    WellDeep VARCHAR(32) COMMENT '井底深',
    WellType VARCHAR(64) COMMENT '井盖类型',
    WellScale VARCHAR(64) COMMENT '井盖规格',
    WellMateri VARCHAR(64) COMMENT '井盖材质',
    Road VARCHAR(128) COMMENT '道路名',
    OverTime DATETIME COMMENT '竣工日期',
    CheckTime DATETIME COMMENT '探测日期',
    Remark VARCHAR(255),
    ownership_unit VARCHAR(128) COMMENT '权属单位',
    IsCheck INT,
    is_open_alarm INT DEFAULT 0,
    is_deleted INT DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    x DOUBLE,
    y DOUBLE,
    last_abs_level VARCHAR(32) COMMENT '最后绝对液位',
    last_huang_level VARCHAR(32) COMMENT '最后黄海高程液位',
    last_level_time DATETIME COMMENT '最后液位时间',
    KEY idx_hs_point_code (Code)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '管点';

CREATE TABLE IF NOT EXISTS hs_line (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    Code VARCHAR(64) COMMENT '管段编号',
    StartCode VARCHAR(64) COMMENT '起点点号',
    EndCode VARCHAR(64) COMMENT '终点点号',
    NetType VARCHAR(32) COMMENT '管线性质',
    Direction INT COMMENT '流向 0正向 1反向 2双向',
    Scale VARCHAR(16),
    SymbolCode VARCHAR(16),
    StartDeep VARCHAR(32) COMMENT '起点埋深',
    EndDeep VARCHAR(32) COMMENT '终点埋深',
    StartHigh VARCHAR(32) COMMENT '起点高程',
    EndHigh VARCHAR(32) COMMENT '终点高程',
    Road VARCHAR(128) COMMENT '道路名',
    Remark VARCHAR(255),
    Length VARCHAR(32) COMMENT '管线长度',
    Material VARCHAR(64) COMMENT '材质',
    lay_way VARCHAR(64) COMMENT '埋设方式',
    OverTime DATETIME COMMENT '竣工日期',
    CheckTime DATETIME COMMENT '探测日期',
    DS VARCHAR(32) COMMENT '管径',
    line_type VARCHAR(32) COMMENT '线型',
    last_full VARCHAR(32) COMMENT '最后充满度',
    is_deleted INT DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    KEY idx_hs_line_code (Code),
    KEY idx_hs_line_start (StartCode),
    KEY idx_hs_line_end (EndCode)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '管线';

CREATE TABLE IF NOT EXISTS hs_rain_station (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    StationCode VARCHAR(64) COMMENT '编号',
    Name VARCHAR(128) COMMENT '名称',
    location VARCHAR(255) COMMENT '地址',
    x DOUBLE,
    y DOUBLE,
    is_online TINYINT(1) DEFAULT 0,
    order_field INT,
    is_deleted INT DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '雨量站';

CREATE TABLE IF NOT EXISTS hs_water_flow_station (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    StationCode VARCHAR(64) COMMENT '编号',
    Name VARCHAR(128) COMMENT '名称',
    belong_point_code VARCHAR(64) COMMENT '所属窨井编码',
    belong_line_code VARCHAR(64) COMMENT '所属管线编码',
    duty_people VARCHAR(64) COMMENT '负责人',
    phone VARCHAR(32) COMMENT '联系方式',
    location VARCHAR(255) COMMENT '地址',
    x DOUBLE,
    y DOUBLE,
    is_online TINYINT(1) DEFAULT 0,
    last_flow VARCHAR(32) COMMENT '最后流量值',
    last_speed VARCHAR(32) COMMENT '最后流速值',
    order_field INT,
    is_deleted INT DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '流量站';

CREATE TABLE IF NOT EXISTS hs_water_level_station (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    StationCode VARCHAR(64) COMMENT '编号',
    Name VARCHAR(128) COMMENT '名称',
    type INT COMMENT '类型 1超声波 2压力式',
    belong_point_code VARCHAR(64) COMMENT '所属窨井编码',
    duty_people VARCHAR(64) COMMENT '负责人',
    phone VARCHAR(32) COMMENT '联系方式',
    location VARCHAR(255) COMMENT '地址',
    install_height VARCHAR(32) COMMENT '安装高度',
    x DOUBLE,
    y DOUBLE,
    is_online TINYINT(1) DEFAULT 0,
    order_field INT,
    is_deleted INT DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '液位站';

CREATE TABLE IF NOT EXISTS hs_rain_real_data (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    station_id BIGINT NOT NULL,
    data_time DATETIME NOT NULL,
    rain_level VARCHAR(32) COMMENT '雨量',
    KEY idx_hs_rain_real_data (station_id, data_time)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '雨量实时数据';

CREATE TABLE IF NOT EXISTS hs_water_flow_real_data (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    station_id BIGINT NOT NULL,
    data_time DATETIME NOT NULL,
    flow VARCHAR(32) COMMENT '流量',
    speed VARCHAR(32) COMMENT '流速',
    water_level VARCHAR(32) COMMENT '液位',
    KEY idx_hs_water_flow_real_data (station_id, data_time)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '流量实时数据';

CREATE TABLE IF NOT EXISTS hs_water_level_real_data (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    station_id BIGINT NOT NULL,
    data_time DATETIME NOT NULL,
    level VARCHAR(32) COMMENT '实时液位',
    abs_level VARCHAR(32) COMMENT '绝对液位',
    huang_level VARCHAR(32) COMMENT '黄海高程液位',
    KEY idx_hs_water_level_real_data (station_id, data_time)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '液位实时数据';
