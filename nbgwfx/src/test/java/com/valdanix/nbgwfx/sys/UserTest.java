/*
 * Exercises the /hsSysUser endpoints end to end: paging and listing, add and update, disabling
 * checked through login, delete, order-index reordering, password change and reset, and the Excel
 * template export and import. Users are made through the API and organizations through the mapper,
 * all named with the inherited tag. The instance initializer registers one cleanup for every user
 * whose username starts with the tag; since it is registered before any organization, it runs
 * last.
 */
package com.valdanix.nbgwfx.sys;

import static com.valdanix.nbgwfx.service.sys.impl.SysUserServiceImpl.DEFAULT_PASSWORD;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.hutool.core.util.RandomUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.valdanix.nbgwfx.dao.entity.sys.SysOrganization;
import com.valdanix.nbgwfx.dao.entity.sys.SysUser;
import com.valdanix.nbgwfx.dao.entity.sys.SysUserRole;
import com.valdanix.nbgwfx.dao.mapper.sys.SysOrganizationMapper;
import com.valdanix.nbgwfx.dao.mapper.sys.SysUserMapper;
import com.valdanix.nbgwfx.dao.mapper.sys.SysUserRoleMapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Resource;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * 用户：查询，新增修改、启停、删除，密码，导入模板与导入
 */
class UserTest extends SysApiTest {

    private static final String URL = "/hsSysUser";

    @Resource
    private SysUserMapper userMapper;
    @Resource
    private SysUserRoleMapper userRoleMapper;
    @Resource
    private SysOrganizationMapper orgMapper;

    /**
     * Inserts the organization directly with type 1, bypassing the API, and registers its
     * deletion; the id is read back after insert, where the mapper has filled it in.
     */
    private Long org(String name, Long parentId) {
        SysOrganization o = new SysOrganization();
        o.setName(tag + name);
        o.setParentId(parentId);
        o.setType(1);
        orgMapper.insert(o);
        cleanups.add(() -> orgMapper.deleteById(o.getId()));
        return o.getId();
    }

    private SysUser byName(String name) {
        return userMapper.selectOne(new LambdaQueryWrapper<SysUser>().eq(SysUser::getUsername, tag + name));
    }

    {
        // 收尾删除本次的全部用户（含导入的）及其角色关系
        cleanups.add(() -> userMapper.selectList(new LambdaQueryWrapper<SysUser>().likeRight(SysUser::getUsername, tag)).forEach(u -> {
            // Role links go first so no link row is left pointing at a removed user; likeRight
            // matches on the prefix, so imported users are removed too.
            userRoleMapper.delete(new LambdaQueryWrapper<SysUserRole>().eq(SysUserRole::getUserId, u.getId()));
            userMapper.deleteById(u.getId());
        }));
    }

    /** 经接口新增的用户（超级管理员角色，默认密码） */
    private Long user(String name, Long orgId, Long orderIndex) throws Exception {
        // Every user gets role id 1 and a random 139 mobile; null orgId or orderIndex is sent as
        // JSON null. The answer carries no id that is used, so the id is looked up by username
        // afterwards.
        assertEquals(0, code(postJson(URL + "/addOrUpdate", obj("userName", tag + name, "realName", name, "mobile", "139" + RandomUtil.randomNumbers(8),
                "organizationId", orgId, "orderIndex", orderIndex, "roleIds", List.of(1)))));
        return byName(name).getId();
    }

    private MvcResult login(String name, String password) throws Exception {
        // Sent without a session; the request in the returned result holds the session this login
        // created, which passwords() reuses.
        return mockMvc.perform(MockMvcRequestBuilders.post("/login").param("username", tag + name).param("password", password)).andReturn();
    }

    private int loginCode(String name, String password) throws Exception {
        return code(text(login(name, password)));
    }

    @Test
    void pageListDetail() throws Exception {
        Long o = org("O", null);
        Long a = user("a", o, null);
        user("b", null, null);
        // Page 2 of size 1 over the two tagged users: total is 2 and the only record expected is
        // b, so a must sort before b.
        String page = getJson(URL + "/page", "current", 2, "size", 1, "keyword", tag);
        assertEquals(2, (Integer) read(page, "$.data.total"));
        assertEquals(List.of(tag + "b"), read(page, "$.data.records[*].userName"));
        // Only a was given organization o, so the organization filter returns just a.
        assertEquals(List.of(tag + "a"), read(getJson(URL + "/list", "organizationId", o), "$.data[*].userName"));
        // Both new users count as status 1 without being enabled explicitly.
        assertEquals(2, ((List<?>) read(getJson(URL + "/list", "keyword", tag, "status", 1), "$.data")).size());
        String detail = getJson(URL + "/" + a);
        assertEquals(tag + "O", read(detail, "$.data.organizationName"));
        // Role ids come from the List.of(1) that user() always sends, and the role name is the one
        // stored for id 1.
        assertEquals(List.of(1), read(detail, "$.data.roleIds"));
        assertEquals(List.of("超级管理员"), read(detail, "$.data.roles[*].name"));
    }

    @Test
    void addUpdateStatusDelete() throws Exception {
        Long id = user("a", null, null);
        // Adding again with the same userName and no id is refused with that message.
        assertEquals("名称已存在", read(postJson(URL + "/addOrUpdate", obj("userName", tag + "a")), "$.message"));
        // Update changes realName and mobile but keeps the username.
        assertEquals(0, code(postJson(URL + "/update", obj("id", id, "realName", "N", "mobile", "13800000000"))));
        SysUser u = userMapper.selectById(id);
        assertEquals(List.of("N", "13800000000", tag + "a"), List.of(u.getRealName(), u.getMobile(), u.getUsername()));

        // Status 0 makes login answer 账号已停用; status 1 restores a normal login with code 0.
        assertEquals(0, code(postJson(URL + "/operateStatus", obj("id", id, "status", 0))));
        assertEquals("账号已停用", read(text(login("a", DEFAULT_PASSWORD)), "$.message"));
        assertEquals(0, code(postJson(URL + "/operateStatus", obj("id", id, "status", 1))));
        assertEquals(0, loginCode("a", DEFAULT_PASSWORD));

        // Delete removes the role links along with the user row.
        assertEquals(0, code(del(URL + "/delete/" + id)));
        assertNull(userMapper.selectById(id));
        assertEquals(0, userRoleMapper.selectCount(new LambdaQueryWrapper<SysUserRole>().eq(SysUserRole::getUserId, id)));
    }

    /** 用户没有父级：插入与移动按全体用户的序号重排（取远大于现有的序号） */
    @Test
    void orderIndexReSort() throws Exception {
        // A multiple of one billion, between 1e9 and 999e9, sits far above the index of any
        // existing user, so the three test users are reordered only among themselves.
        long base = 1_000_000_000L * RandomUtil.randomInt(1, 1000);
        Long a = user("a", null, base);
        Long b = user("b", null, base);
        Long c = user("c", null, null);
        // Worked case: a takes base; b asks for base and pushes a to base+1; c has no index and
        // goes after the last one, at base+2.
        assertEquals(List.of(base + 1, base, base + 2), orders(a, b, c));
        // Moving b from base to base+2 shifts the users in between up by one: a goes to base, c to
        // base+1.
        assertEquals(0, code(postJson(URL + "/addOrUpdate", obj("id", b, "userName", tag + "b", "orderIndex", base + 2))));
        assertEquals(List.of(base, base + 2, base + 1), orders(a, b, c));
        // Moving b back to base pushes a and c down again; the empty roleIds list also removes all
        // of b's roles.
        assertEquals(0, code(postJson(URL + "/addOrUpdate", obj("id", b, "userName", tag + "b", "orderIndex", base, "roleIds", List.of()))));
        assertEquals(List.of(base + 1, base, base + 2), orders(a, b, c));
        assertEquals(List.of(), read(getJson(URL + "/" + b), "$.data.roleIds"));
    }

    private List<Long> orders(Long... ids) {
        // Reads orderIndex straight from the table, so the test sees stored values rather than the
        // API's view.
        return Stream.of(ids).map(id -> userMapper.selectById(id).getOrderIndex()).collect(Collectors.toList());
    }

    private String changePassword(MockHttpSession own, String oldPassword, String newPassword) throws Exception {
        // Uses the user's own session, not the admin one, so the change applies to whoever is
        // logged in there.
        return text(mockMvc.perform(MockMvcRequestBuilders.post(URL + "/password").session(own).contentType(MediaType.APPLICATION_JSON)
                .content(new ObjectMapper().writeValueAsString(obj("oldPassword", oldPassword, "newPassword", newPassword)))).andReturn());
    }

    @Test
    void passwords() throws Exception {
        Long id = user("p", null, null);
        // getSession(false) returns the session login created without making a new one.
        MockHttpSession own = (MockHttpSession) login("p", DEFAULT_PASSWORD).getRequest().getSession(false);
        assertEquals("原密码错误", read(changePassword(own, "bad", "pw2"), "$.message"));
        assertEquals(0, code(changePassword(own, DEFAULT_PASSWORD, "pw2")));
        // After the change the default password fails with code 1 and only the new one works.
        assertEquals(1, loginCode("p", DEFAULT_PASSWORD));
        assertEquals(0, loginCode("p", "pw2"));
        // Reset, sent as a GET, sets the password back to DEFAULT_PASSWORD.
        assertEquals(0, code(getJson(URL + "/reset/" + id)));
        assertEquals(0, loginCode("p", DEFAULT_PASSWORD));
    }

    /** 模板的机构路径自顶级起（中间一级先建、后挂到顶级下），填两行导入，重复导入拒绝 */
    @Test
    void exportAndImport() throws Exception {
        Long mid = org("M", null);
        Long root = org("R", null);
        SysOrganization m = orgMapper.selectById(mid);
        // M was created before R and only then moved under it, so a path built in id order would
        // not start at the top level.
        m.setParentId(root);
        orgMapper.updateById(m);
        Long leaf = org("G", mid);

        byte[] template = mockMvc.perform(MockMvcRequestBuilders.get(URL + "/export").session(session)).andReturn().getResponse().getContentAsByteArray();
        byte[] filled;
        try (Workbook wb = new XSSFWorkbook(new ByteArrayInputStream(template)); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            List<String> paths = new ArrayList<>();
            // The sheet named organization lists one full path per row in column 0, with levels
            // joined by "/".
            wb.getSheet("organization").forEach(r -> paths.add(r.getCell(0).getStringCellValue()));
            assertTrue(paths.containsAll(List.of(tag + "R", tag + "R/" + tag + "M", tag + "R/" + tag + "M/" + tag + "G")), paths.toString());
            Sheet sheet = wb.getSheetAt(0);
            assertEquals("登录名", sheet.getRow(0).getCell(0).getStringCellValue());
            // Columns are login name, real name, mobile and organization path: i1 goes under the
            // leaf G, i2 under the root R.
            String[][] rows = {{tag + "i1", "I1", "13900000001", tag + "R/" + tag + "M/" + tag + "G"}, {tag + "i2", "I2", "13900000002", tag + "R"}};
            for (int i = 0; i < rows.length; i++) {
                Row row = sheet.createRow(i + 1);
                for (int j = 0; j < 4; j++) {
                    row.createCell(j).setCellValue(rows[i][j]);
                }
            }
            wb.write(out);
            filled = out.toByteArray();
        }
        // The part is named file with no content type; the same bytes are posted twice below.
        MockMultipartFile file = new MockMultipartFile("file", "users.xlsx", null, filled);
        assertEquals(0, code(call(MockMvcRequestBuilders.multipart(URL + "/import").file(file))));
        String list = getJson(URL + "/list", "keyword", tag + "i");
        assertEquals(List.of(tag + "i1", tag + "i2"), read(list, "$.data[*].userName"));
        // JsonPath returns small numbers as Integer, so the Long ids are compared through
        // intValue.
        assertEquals(List.of(leaf.intValue(), root.intValue()), read(list, "$.data[*].organizationId"));
        // The second import holds usernames that now exist and is refused as a whole with 导入失败.
        assertEquals("导入失败", read(call(MockMvcRequestBuilders.multipart(URL + "/import").file(file)), "$.message"));
    }
}
