/*
 * Manages system users: paged and plain listing, creating and updating with unique login names,
 * ordering and encoded passwords, role replacement, status and password changes, deletion, and an
 * Excel import template plus the import itself. addOrUpdate is the single write path for full user
 * records; importUser validates every row before passing each one to it. Passwords reach the
 * database only after passwordEncoder.encode, and role links in sys_user_role are rewritten or
 * removed along with the user. The template puts organization paths in a hidden sheet created
 * after the user sheet, so the user sheet stays the first sheet that importUser reads.
 */
package com.valdanix.nbgwfx.service.sys.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.write.handler.AbstractSheetWriteHandler;
import com.alibaba.excel.write.metadata.holder.WriteSheetHolder;
import com.alibaba.excel.write.metadata.holder.WriteWorkbookHolder;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.valdanix.nbgwfx.api.dto.request.sys.ModifyPasswordDTO;
import com.valdanix.nbgwfx.api.dto.request.sys.SysUserImportDTO;
import com.valdanix.nbgwfx.api.dto.request.sys.SysUserQueryDTO;
import com.valdanix.nbgwfx.api.dto.response.sys.SysOrganizationDTO;
import com.valdanix.nbgwfx.api.dto.response.sys.SysRoleDTO;
import com.valdanix.nbgwfx.api.dto.response.sys.SysUserBriefDTO;
import com.valdanix.nbgwfx.api.dto.response.sys.SysUserDTO;
import com.valdanix.nbgwfx.api.enums.EnableStatusEnum;
import com.valdanix.nbgwfx.api.exception.ExceptionEnum;
import com.valdanix.nbgwfx.api.exception.UnifiedException;
import com.valdanix.nbgwfx.dao.entity.sys.SysUser;
import com.valdanix.nbgwfx.dao.entity.sys.SysUserRole;
import com.valdanix.nbgwfx.dao.mapper.sys.SysUserMapper;
import com.valdanix.nbgwfx.dao.mapper.sys.SysUserRoleMapper;
import com.valdanix.nbgwfx.security.util.SecurityUtil;
import com.valdanix.nbgwfx.service.sys.SysOrganizationService;
import com.valdanix.nbgwfx.service.sys.SysUserService;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 用户 服务实现类
 * </p>
 */
@Service
public class SysUserServiceImpl extends ServiceImpl<SysUserMapper, SysUser> implements SysUserService {

    /**
     * Logs unreadable import files and the first row an import rejects.
     */
    private final static Logger log = LoggerFactory.getLogger(SysUserServiceImpl.class);

    /**
     * 新增、导入和重置时的默认密码
     */
    public static final String DEFAULT_PASSWORD = "123456";

    /**
     * 导入模板中存放组织机构路径（下拉选项）的隐藏页
     */
    private static final String ORG_SHEET = "organization";

    @Resource
    private SysUserMapper sysUserMapper;

    @Resource
    private SysUserRoleMapper sysUserRoleMapper;

    /**
     * Encodes every password this class writes and checks the old password in modifyPassword.
     */
    @Resource
    private PasswordEncoder passwordEncoder;

    /**
     * Supplies the enabled organization paths for the template dropdown and the
     * path-to-organization map that importUser uses.
     */
    @Resource
    private SysOrganizationService sysOrganizationService;

    @Override
    public IPage<SysUserDTO> getPage(Page page, SysUserQueryDTO query) {
        List<SysUserDTO> users = sysUserMapper.selectUserList(query);
        // 与字典分页相同：在全部结果上截取当前页
        if (CollUtil.isNotEmpty(users)) {
            // For 23 users with current 3 and size 10, this skips 20, keeps 3 and sets the total
            // to 23. current must be at least 1, because a negative skip throws.
            page.setRecords(users.stream().skip((page.getCurrent() - 1) * page.getSize()).limit(page.getSize()).collect(Collectors.toList()));
            page.setTotal(users.size());
        }
        // With no users, the page comes back with whatever records and total it was given.
        return page;
    }

    @Override
    public List<SysUserDTO> getList(SysUserQueryDTO query) {
        // Runs the same query as getPage, without paging.
        return sysUserMapper.selectUserList(query);
    }

    @Override
    public SysUserDTO getDetail(Long id) {
        // 角色与角色id由 selectDetail 的结果映射一并查出
        return sysUserMapper.selectDetail(id);
    }

    /**
     * 登录名唯一；排序同字典（reSort 调整其余用户的序号，不给序号的新用户排在最后）；
     * 密码 BCrypt（新增不给密码时为默认密码，更新不给密码时不变）；给了角色时用户角色整体替换
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean addOrUpdate(SysUserDTO dto) {
        // Compares against dto.getUserName; on update, ne excludes the user's own row, so keeping
        // one's own login name is not a clash.
        boolean exist = this.count(new LambdaQueryWrapper<SysUser>().eq(SysUser::getUsername, dto.getUserName())
                .ne(null != dto.getId(), SysUser::getId, dto.getId())) > 0;
        if (exist) {
            throw new UnifiedException(ExceptionEnum.SAVE_DUPLICATE);
        }
        SysUser sysUser = new SysUser();
        // password and roles are excluded, so no raw password or DTO role list reaches the entity.
        // username is set by hand because the DTO calls it userName and copyProperties matches
        // names exactly.
        BeanUtils.copyProperties(dto, sysUser, "password", "roles");
        sysUser.setUsername(dto.getUserName());
        // The position the caller asks for; null means no move on update and the end of the list
        // on insert.
        Long afterOrder = dto.getOrderIndex();
        if (null == dto.getId()) {
            if (null == afterOrder) {
                // With false, getOne takes the first row without complaining about more. The new
                // user gets the highest number plus one (7 gives 8), or 1 when no user has a
                // number.
                SysUser last = this.getOne(new LambdaQueryWrapper<SysUser>().isNotNull(SysUser::getOrderIndex)
                        .orderByDesc(SysUser::getOrderIndex).last("limit 1"), false);
                sysUser.setOrderIndex(null == last ? 1L : last.getOrderIndex() + 1);
            } else {
                // For an explicit position, reSort runs with an open upper bound and action 0
                // before the insert. Other users are renumbered by its SQL, and the new user keeps
                // afterOrder.
                sysUserMapper.reSort(afterOrder, null, 0);
            }
            // A blank password counts as none; for example "  " stores the encoded default.
            sysUser.setPassword(passwordEncoder.encode(StrUtil.isNotBlank(dto.getPassword()) ? dto.getPassword() : DEFAULT_PASSWORD));
            if (null == sysUser.getStatus()) {
                // A new user with no status starts enabled.
                sysUser.setStatus(EnableStatusEnum.ENABLE.getType());
            }
        } else {
            SysUser origin = this.getById(dto.getId());
            if (null == origin) {
                // An id with no matching row fails here instead of silently inserting a new user.
                throw new UnifiedException(ExceptionEnum.SAVE_OR_UPDATE_FAIL);
            }
            Long originOrder = origin.getOrderIndex();
            // Both numbers are needed, and the smaller one is always passed to reSort first.
            // Moving 2 to 5 calls reSort(2, 5, 1); moving 5 to 2 calls reSort(2, 5, 0), and
            // leaving 5 at 5 calls reSort(5, 5, 0).
            if (null != afterOrder && null != originOrder) {
                // 下移（原序号小于新序号）action 为 1，其余为 0
                if (originOrder.compareTo(afterOrder) < 0) {
                    sysUserMapper.reSort(originOrder, afterOrder, 1);
                } else {
                    sysUserMapper.reSort(afterOrder, originOrder, 0);
                }
            }
            // With no new password the entity field stays null, and the update leaves the stored
            // hash alone, because MyBatis-Plus skips null fields on update by default. The same
            // holds for any other field the DTO leaves null.
            if (StrUtil.isNotBlank(dto.getPassword())) {
                sysUser.setPassword(passwordEncoder.encode(dto.getPassword()));
            }
        }
        // On insert the generated id is written back into sysUser, and the role links below need
        // it; the save result itself is not checked.
        this.saveOrUpdate(sysUser);
        // roleIds takes precedence over roles. When both are null the user's links are untouched,
        // while an empty list removes them all.
        List<Long> roleIds = null != dto.getRoleIds() ? dto.getRoleIds()
                : null != dto.getRoles() ? dto.getRoles().stream().map(SysRoleDTO::getId).collect(Collectors.toList()) : null;
        if (null != roleIds) {
            sysUserRoleMapper.delete(new LambdaQueryWrapper<SysUserRole>().eq(SysUserRole::getUserId, sysUser.getId()));
            // The linked set drops repeats but keeps order, so [3, 1, 3] inserts links for 3 and
            // then 1.
            for (Long roleId : Sets.newLinkedHashSet(roleIds)) {
                SysUserRole link = new SysUserRole();
                link.setUserId(sysUser.getId());
                link.setRoleId(roleId);
                sysUserRoleMapper.insert(link);
            }
        }
        // Reaching this line returns true whatever saveOrUpdate returned; the transaction rolls
        // back only when something throws.
        return true;
    }

    @Override
    public boolean updateUserBriefInfo(SysUserBriefDTO dto) {
        SysUser sysUser = new SysUser();
        // Copies only the properties SysUserBriefDTO shares by name. Null values among them are
        // skipped by updateById under the default field strategy, so those columns keep their
        // values.
        BeanUtils.copyProperties(dto, sysUser);
        return this.updateById(sysUser);
    }

    @Override
    public boolean operateStatus(SysUserDTO dto) {
        // A missing id or status returns false without touching the database.
        if (null == dto.getId() || null == dto.getStatus()) {
            return false;
        }
        // Writes only the status column; returns false when no user has that id.
        return this.update(new LambdaUpdateWrapper<SysUser>().eq(SysUser::getId, dto.getId()).set(SysUser::getStatus, dto.getStatus()));
    }

    /**
     * 修改当前登录用户的密码，原密码须正确
     */
    @Override
    public boolean modifyPassword(ModifyPasswordDTO dto) {
        Object principal = SecurityUtil.getCurrentUserInfo();
        // With no login, or with an anonymous principal, there is no SysUser and nothing changes.
        if (!(principal instanceof SysUser)) {
            return false;
        }
        // Reloads the row so the old password is checked against the hash stored now, not the copy
        // held in the session principal.
        SysUser sysUser = this.getById(((SysUser) principal).getId());
        if (null == sysUser || !passwordEncoder.matches(dto.getOldPassword(), sysUser.getPassword())) {
            // A missing user and a wrong old password give the same error, which
            // UnifiedExceptionHandler turns into a failed Result.
            throw new UnifiedException("原密码错误");
        }
        // Writes only the password column, encoded like every other password in this class.
        return this.update(new LambdaUpdateWrapper<SysUser>().eq(SysUser::getId, sysUser.getId())
                .set(SysUser::getPassword, passwordEncoder.encode(dto.getNewPassword())));
    }

    @Override
    public boolean resetPassword(Long id) {
        // Writes the encoded default password without checking the current one; returns false when
        // no user has that id.
        return this.update(new LambdaUpdateWrapper<SysUser>().eq(SysUser::getId, id)
                .set(SysUser::getPassword, passwordEncoder.encode(DEFAULT_PASSWORD)));
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean delete(Long id) {
        // Role links go first so none point at a removed user; the transaction rolls both steps
        // back together.
        sysUserRoleMapper.delete(new LambdaQueryWrapper<SysUserRole>().eq(SysUserRole::getUserId, id));
        return this.removeById(id);
    }

    /**
     * 导入模板：表头一行（SysUserImportDTO），“所属组织机构”列为启用机构路径的下拉选择，路径放在隐藏页
     */
    @Override
    public void export(HttpServletResponse response) throws IOException {
        // Fetched before the response starts, so the handler below only reads this list.
        List<String> paths = sysOrganizationService.getOrganizationSplicing(null, EnableStatusEnum.ENABLE.getType());
        response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        response.setCharacterEncoding("UTF-8");
        // Headers must be set before the output stream is written; the file name is URL-encoded
        // into the filename* form.
        response.setHeader("Content-Disposition", "attachment;filename*=utf-8''" + URLEncoder.encode("用户导入模板", "UTF-8") + ".xlsx");
        // Writes only the header row of SysUserImportDTO, because the data list is empty; the
        // handler adds the dropdown when the user sheet is created.
        EasyExcel.write(response.getOutputStream(), SysUserImportDTO.class).registerWriteHandler(new AbstractSheetWriteHandler() {
            @Override
            public void afterSheetCreate(WriteWorkbookHolder writeWorkbookHolder, WriteSheetHolder writeSheetHolder) {
                // With no enabled organizations, neither the hidden sheet nor the dropdown is
                // added.
                if (paths.isEmpty()) {
                    return;
                }
                Workbook workbook = writeWorkbookHolder.getWorkbook();
                // Created after the user sheet, so it never becomes the first sheet that
                // importUser reads.
                Sheet orgSheet = workbook.createSheet(ORG_SHEET);
                for (int i = 0; i < paths.size(); i++) {
                    // Puts one path per row in column A; for example, 12 paths fill A1 to A12.
                    orgSheet.createRow(i).createCell(0).setCellValue(paths.get(i));
                }
                workbook.setSheetHidden(workbook.getSheetIndex(orgSheet), true);
                Sheet sheet = writeSheetHolder.getSheet();
                DataValidationHelper helper = sheet.getDataValidationHelper();
                // The list formula points at the hidden sheet, for example
                // organization!$A$1:$A$12; the sheet name is written unquoted, so it must stay a
                // plain name. Rows 1 to 10000 (zero-based, below the header) of column index 3 get
                // the dropdown, so the organization field must stay the fourth column of
                // SysUserImportDTO's head.
                DataValidation validation = helper.createValidation(
                        helper.createFormulaListConstraint(ORG_SHEET + "!$A$1:$A$" + paths.size()),
                        new CellRangeAddressList(1, 10000, 3, 3));
                // Typed values outside the list are rejected with an error box.
                validation.setShowErrorBox(true);
                sheet.addValidationData(validation);
            }
        }).sheet("用户").doWrite(Collections.emptyList());
    }

    /**
     * 读取导入模板首页，每行一个用户（默认密码、启用、无角色）；任何一行无法保存
     * （登录名为空或已存在、机构路径找不到）时不保存任何用户，回答 false
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean importUser(InputStream inputStream) {
        List<SysUserImportDTO> rows;
        try {
            // Reads the first sheet synchronously with SysUserImportDTO as the head, so the header
            // row is not returned as data.
            rows = EasyExcel.read(inputStream).head(SysUserImportDTO.class).sheet(0).doReadSync();
        } catch (Exception e) {
            log.error("用户导入文件读取失败", e);
            // A file that cannot be read returns false without touching the database.
            return false;
        }
        // Keys are organization paths, as in the template dropdown, so the trimmed cell text must
        // equal a path exactly.
        Map<String, SysOrganizationDTO> organizations = sysOrganizationService.getOrganizationSplicingMap(null, EnableStatusEnum.ENABLE.getType());
        List<SysUserDTO> users = Lists.newArrayList();
        Set<String> userNames = Sets.newHashSet();
        for (int i = 0; i < rows.size(); i++) {
            SysUserImportDTO row = rows.get(i);
            String userName = StrUtil.trim(row.getUserName());
            SysOrganizationDTO organization = organizations.get(StrUtil.trim(row.getOrganization()));
            // Checks run in this order: empty login name, a repeat within the file, an unknown
            // organization, then a login name already stored. Each row costs one count query.
            if (StrUtil.isEmpty(userName) || !userNames.add(userName) || null == organization
                    || this.count(new LambdaQueryWrapper<SysUser>().eq(SysUser::getUsername, userName)) > 0) {
                // i + 2 is the sheet row: the header is row 1, so the first data row (i = 0) is
                // row 2. For rows alice, bob, alice, the third fails and row 4 is logged.
                log.warn("用户导入第{}行无法保存：{}", i + 2, row);
                // This return comes before any insert, so a bad row leaves the database unchanged.
                return false;
            }
            // Only the login name, real name, mobile and organization are set. addOrUpdate fills
            // in the rest: the default password, enabled status, the last position and no roles.
            users.add(new SysUserDTO().setUserName(userName).setRealName(StrUtil.trim(row.getRealName()))
                    .setMobile(StrUtil.trim(row.getMobile())).setOrganizationId(organization.getId()));
        }
        // This is a self-call, so it runs inside this method's transaction, and an exception from
        // any user rolls back every insert. An empty sheet reaches here and returns true with
        // nothing saved.
        users.forEach(this::addOrUpdate);
        return true;
    }
}
