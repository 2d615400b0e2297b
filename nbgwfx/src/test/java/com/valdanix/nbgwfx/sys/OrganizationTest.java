/*
 * Tests the organization endpoints. org() creates an organization through the API, finds it again
 * by name and parent, and registers its deletion in cleanups. user() inserts users directly
 * through the mapper. The tests build small trees such as R → A, B and A → G, then check detail,
 * the tree variants, list/type/count, order shifts, status cascades and delete refusals.
 */
package com.valdanix.nbgwfx.sys;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.nbgwfx.dao.entity.sys.SysOrganization;
import com.valdanix.nbgwfx.dao.entity.sys.SysUser;
import com.valdanix.nbgwfx.dao.mapper.sys.SysOrganizationMapper;
import com.valdanix.nbgwfx.dao.mapper.sys.SysUserMapper;

import java.util.List;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

/**
 * 组织机构：查询，新增修改、启停、删除
 */
class OrganizationTest extends SysApiTest {

    private static final String URL = "/HsSysOrganization";

    @Resource
    private SysOrganizationMapper orgMapper;
    @Resource
    private SysUserMapper userMapper;

    private String save(Long id, String name, Long parentId, long order) throws Exception {
        // type is fixed at 1 for every organization these tests create.
        return postJson(URL + "/addOrUpdate", obj("id", id, "name", tag + name, "parentId", parentId, "type", 1, "orderIndex", order));
    }

    private SysOrganization get(String name, Long parentId) {
        // A null parentId switches from an equality test to IS NULL, so top-level rows can be
        // found too.
        return orgMapper.selectOne(new LambdaQueryWrapper<SysOrganization>().eq(SysOrganization::getName, tag + name)
                .eq(null != parentId, SysOrganization::getParentId, parentId).isNull(null == parentId, SysOrganization::getParentId));
    }

    /** 经接口新增的机构（巡养单位） */
    private Long org(String name, Long parentId, long order) throws Exception {
        assertEquals(0, code(save(null, name, parentId, order)));
        Long id = get(name, parentId).getId();
        cleanups.add(() -> orgMapper.deleteById(id));
        return id;
    }

    private SysUser user(String name, Long orgId) {
        SysUser u = new SysUser();
        u.setUsername(tag + name);
        u.setPassword("x");
        u.setStatus(1);
        u.setOrganizationId(orgId);
        userMapper.insert(u);
        cleanups.add(() -> userMapper.deleteById(u.getId()));
        return u;
    }

    @Test
    void queries() throws Exception {
        Long r = org("R", null, 1);
        Long a = org("A", r, 1);
        org("B", r, 2);
        Long g = org("G", a, 1);
        user("u1", g);
        user("u2", a);
        // A top-level organization's unitId is its own id.
        assertEquals(r, orgMapper.selectById(r).getUnitId());

        String detail = getJson(URL + "/" + g);
        assertEquals(tag + "A", read(detail, "$.data.parentName"));
        // Detail lists only users placed directly in G.
        assertEquals(List.of(tag + "u1"), read(detail, "$.data.users[*].userName"));

        String tree = getJson(URL + "/tree", "type", 1);
        String root = "$.data[?(@.id==" + r + ")]";
        assertEquals(List.of(tag + "A", tag + "B"), read(tree, root + ".children[*].name"));
        // A's totalPeople is 1, counting its own user u2 but not u1, who sits under G.
        assertEquals(List.of(1), read(tree, root + ".children[0].totalPeople"));
        assertEquals(List.of(tag + "u1"), read(tree, root + ".children[0].children[0].users[*].userName"));
        // 关键字：命中项及其上级，/tree 不带命中项的下级，/treeWithAllChain 带
        tree = getJson(URL + "/tree", "keyword", tag + "A");
        assertEquals(List.of(r.intValue()), read(tree, "$.data[*].id"));
        assertEquals(List.of(tag + "A"), read(tree, "$.data[0].children[*].name"));
        // /tree cuts the matched node's children, so A shows an empty list rather than G.
        assertEquals(List.of(), read(tree, "$.data[0].children[0].children"));
        tree = getJson(URL + "/treeWithAllChain", "keyword", tag + "A");
        // /treeWithAllChain keeps the matched node's descendants, so G appears under A.
        assertEquals(List.of(tag + "G"), read(tree, "$.data[0].children[0].children[*].name"));

        tree = getJson(URL + "/treeById", "status", 1, "id", r);
        assertEquals(List.of(tag + "A", tag + "B"), read(tree, "$.data[0].children[*].name"));
        assertEquals(List.of(r.intValue()), read(getJson(URL + "/list", "type", 1), "$.data[?(@.id==" + r + ")].id"));
        assertEquals(List.of(0, 1, 2), read(getJson(URL + "/type"), "$.data[*].type"));
        String count = getJson(URL + "/count", "type", 1);
        // Uses >= because the counts include organizations and users that already exist outside
        // this test.
        assertTrue((Integer) read(count, "$.data.organizationNum") >= 1 && (Integer) read(count, "$.data.peopleNum") >= 2);
    }

    /** 命中顶级单位：/treeWithAllChain 带其整棵下级树，孙级及其人员不丢 */
    @Test
    void treeWithAllChainKeepsWholeSubtree() throws Exception {
        Long r = org("R", null, 1);
        user("u", org("G", org("A", r, 1), 1));
        // The keyword hits the top-level R, and the grandchild G with its user u must still be
        // returned.
        String tree = getJson(URL + "/treeWithAllChain", "keyword", tag + "R");
        assertEquals(List.of(tag + "u"), read(tree, "$.data[0].children[0].children[0].users[*].userName"));
    }

    /** 下层机构的 id：/treeById 以它为根，带下级与人员 */
    @Test
    void treeByIdBelowTopLevel() throws Exception {
        Long a = org("A", org("R", null, 1), 1);
        user("v", a);
        user("u", org("G", a, 1));
        String tree = getJson(URL + "/treeById", "status", 1, "id", a);
        // The returned tree is rooted at A itself, not at R.
        assertEquals(List.of(a.intValue()), read(tree, "$.data[*].id"));
        // 1 counts v, the user placed directly in A; u under G is not included.
        assertEquals(1, (Integer) read(tree, "$.data[0].totalPeople"));
        assertEquals(List.of(tag + "u"), read(tree, "$.data[0].children[0].users[*].userName"));
    }

    @Test
    void addUpdateStatusDelete() throws Exception {
        Long r = org("R", null, 1);
        Long a = org("A", r, 1);
        Long b = org("B", r, 1);
        // Adding B at order 1 pushed A from 1 to 2.
        assertEquals(2L, orgMapper.selectById(a).getOrderIndex());
        // 同父级重名拒绝（重排回滚），别的父级下可以
        assertEquals("名称已存在", read(save(null, "A", r, 1), "$.message"));
        // Renaming B to A under R is refused. A's order still being 2 shows the refused save left
        // no shift behind.
        assertEquals(1, code(save(b, "A", r, 1)));
        assertEquals(2L, orgMapper.selectById(a).getOrderIndex());
        // The same name is allowed under a different parent.
        Long ab = org("A", b, 1);
        // 改挂到已有同名下级的父级下：拒绝
        assertEquals("名称已存在", read(save(ab, "A", r, 1), "$.message"));
        // 移动：B 1 -> 2，A 回到 1
        assertEquals(0, code(save(b, "B", r, 2)));
        assertEquals(1L, orgMapper.selectById(a).getOrderIndex());
        assertEquals(2L, orgMapper.selectById(b).getOrderIndex());

        Long g = org("G", a, 1);
        SysUser u = user("u", g);
        SysUser v = user("v", a);
        // Disabling A cascades to its child G and to users in both (u in G, v in A), while sibling
        // B stays enabled.
        assertEquals(0, code(postJson(URL + "/operateStatus", obj("id", a, "status", 0))));
        for (Long id : List.of(a, g)) {
            assertEquals(0, orgMapper.selectById(id).getStatus());
        }
        assertEquals(1, orgMapper.selectById(b).getStatus());
        assertEquals(0, userMapper.selectById(u.getId()).getStatus());
        assertEquals(0, userMapper.selectById(v.getId()).getStatus());
        // A child cannot be enabled while its parent is disabled.
        assertEquals("上级机构已停用，不能启用", read(postJson(URL + "/operateStatus", obj("id", g, "parentId", a, "status", 1)), "$.message"));
        // A child added under a disabled parent starts disabled.
        assertEquals(0, orgMapper.selectById(org("H", a, 2)).getStatus());
        // A can be re-enabled because its parent R is enabled.
        assertEquals(0, code(postJson(URL + "/operateStatus", obj("id", a, "parentId", r, "status", 1))));
        assertEquals(1, orgMapper.selectById(a).getStatus());

        assertEquals("存在下级，不能删除", read(del(URL + "/" + r), "$.message"));
        assertEquals("机构下存在人员，不能删除", read(del(URL + "/" + g), "$.message"));
        // Removing the user through the mapper clears the last obstacle to deleting G.
        userMapper.deleteById(u.getId());
        assertEquals(0, code(del(URL + "/" + g)));
        assertNull(orgMapper.selectById(g));
    }
}
