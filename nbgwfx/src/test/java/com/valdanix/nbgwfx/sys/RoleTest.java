/*
 * Tests roles, role groups and the role-resource endpoints. role() creates a role named tag in
 * group 1 through the API and registers a cleanup that removes its resource links, its user links
 * and the role itself. resource() inserts resources directly through the mapper with name tag +
 * order. links() counts the role's resource rows, so a test can check how saves replace them.
 */
package com.valdanix.nbgwfx.sys;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.nbgwfx.dao.entity.sys.SysResource;
import com.valdanix.nbgwfx.dao.entity.sys.SysRole;
import com.valdanix.nbgwfx.dao.entity.sys.SysRoleResource;
import com.valdanix.nbgwfx.dao.entity.sys.SysUserRole;
import com.valdanix.nbgwfx.dao.mapper.sys.SysResourceMapper;
import com.valdanix.nbgwfx.dao.mapper.sys.SysRoleMapper;
import com.valdanix.nbgwfx.dao.mapper.sys.SysRoleResourceMapper;
import com.valdanix.nbgwfx.dao.mapper.sys.SysUserRoleMapper;

import java.util.List;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

/**
 * 角色与角色组，角色资源树与保存角色资源
 */
class RoleTest extends SysApiTest {

    @Resource
    private SysRoleMapper roleMapper;
    @Resource
    private SysResourceMapper resourceMapper;
    @Resource
    private SysRoleResourceMapper roleResourceMapper;
    @Resource
    private SysUserRoleMapper userRoleMapper;

    private Long role() throws Exception {
        // The name is tag alone, so a test can create only one such role; a second call would hit
        // the duplicate-name check.
        assertEquals(0, code(postJson("/hsSysRole/addOrUpdate", obj("name", tag, "roleGroupId", 1, "description", "d"))));
        Long id = roleMapper.selectOne(new LambdaQueryWrapper<SysRole>().eq(SysRole::getName, tag)).getId();
        // Link rows are deleted before the role, so no link is left pointing at a missing role.
        cleanups.add(() -> {
            roleResourceMapper.delete(new LambdaQueryWrapper<SysRoleResource>().eq(SysRoleResource::getRoleId, id));
            userRoleMapper.delete(new LambdaQueryWrapper<SysUserRole>().eq(SysUserRole::getRoleId, id));
            roleMapper.deleteById(id);
        });
        return id;
    }

    private Long resource(Long parentId, int type, long order) {
        SysResource r = new SysResource();
        r.setParentId(parentId);
        // The name uses order, so sibling resources in one test need distinct order values.
        r.setName(tag + order);
        r.setType(type);
        r.setOrderIndex(order);
        resourceMapper.insert(r);
        cleanups.add(() -> resourceMapper.deleteById(r.getId()));
        return r.getId();
    }

    private int links(Long roleId) {
        return roleResourceMapper.selectCount(new LambdaQueryWrapper<SysRoleResource>().eq(SysRoleResource::getRoleId, roleId));
    }

    @Test
    void rolesAndGroups() throws Exception {
        Long id = role();
        // Adding a second role with the same name is refused.
        assertEquals("名称已存在", read(postJson("/hsSysRole/addOrUpdate", obj("name", tag, "roleGroupId", 1)), "$.message"));
        // Updating with the role's own id may keep the same name.
        assertEquals(0, code(postJson("/hsSysRole/addOrUpdate", obj("id", id, "name", tag, "roleGroupId", 1, "description", "e"))));
        assertEquals(List.of("e"), read(getJson("/hsSysRole/tree"), "$.data[?(@.id==" + id + ")].description"));
        String grouped = getJson("/hsSysRole/groupRoleTree", "keyword", tag);
        // The keyword narrows the tree to group 1, which holds only this role.
        assertEquals(List.of(1), read(grouped, "$.data[*].id"));
        assertEquals(List.of(id.intValue()), read(grouped, "$.data[0].roles[*].id"));
        List<Integer> all = read(getJson("/hsSysRole/groupRoleTree"), "$.data[?(@.id==1)].roles[*].id");
        // Without a keyword, group 1 holds role 1 as well as the new one.
        assertTrue(all.containsAll(List.of(1, id.intValue())));
        assertEquals(List.of("系统管理"), read(getJson("/hsSysRoleGroup/list"), "$.data[?(@.id==1)].name"));

        // 删除角色也删除它的资源与用户关系
        SysRoleResource rr = new SysRoleResource();
        rr.setRoleId(id);
        // Ids of -1 match no real resource or user. Only the link rows matter, so the test can
        // check that deleting the role removes them.
        rr.setResourceId(-1L);
        roleResourceMapper.insert(rr);
        SysUserRole ur = new SysUserRole();
        ur.setRoleId(id);
        ur.setUserId(-1L);
        userRoleMapper.insert(ur);
        assertEquals(0, code(del("/hsSysRole/" + id)));
        assertNull(roleMapper.selectById(id));
        assertEquals(0, links(id));
        assertNull(userRoleMapper.selectById(ur.getId()));
    }

    @Test
    void resourcesOfRole() throws Exception {
        Long role = role();
        Long menu = resource(null, 0, 1);
        // b (order 3) is inserted before a (order 2). The tree must still list a first, which
        // shows it sorts by orderIndex.
        Long b = resource(menu, 0, 3);
        Long a = resource(menu, 0, 2);
        // Type 1 resources appear under /tree/1 and type 0 under /tree/0.
        Long app = resource(null, 1, 1);
        String url = "/hsSysRoleResource/addOrUpdate";
        // The body is a list of role/resource pairs saved in one call.
        assertEquals(0, code(postJson(url, List.of(obj("roleId", role, "resourceId", menu), obj("roleId", role, "resourceId", a),
                obj("roleId", role, "resourceId", app)))));
        String web = getJson("/hsSysResource/tree/0/" + role);
        String node = "$.data[?(@.id==" + menu + ")]";
        assertEquals(List.of(true), read(web, node + ".checked"));
        assertEquals(List.of(a.intValue(), b.intValue()), read(web, node + ".children[*].id"));
        // Only the linked child a is checked; b is not.
        assertEquals(List.of(true, false), read(web, node + ".children[*].checked"));
        assertEquals(List.of(true), read(getJson("/hsSysResource/tree/1/" + role), "$.data[?(@.id==" + app + ")].checked"));

        // 再次保存整体替换；只点名角色时清空
        assertEquals(0, code(postJson(url, List.of(obj("roleId", role, "resourceId", b)))));
        web = getJson("/hsSysResource/tree/0/" + role);
        assertEquals(List.of(false, true), read(web, node + ".children[*].checked"));
        // After the replacement the menu link is gone, so the menu node is unchecked even though
        // child b is linked.
        assertEquals(List.of(false), read(web, node + ".checked"));
        assertEquals(1, links(role));
        // An entry with only roleId removes every link of that role.
        assertEquals(0, code(postJson(url, List.of(obj("roleId", role)))));
        assertEquals(0, links(role));
    }
}
