/*
 * Tests the dictionary endpoints: tree paging, adding, moving among siblings with re-sort, delete,
 * and refusals. They use the SysApiTest helpers tag, cleanups, postJson, getJson, del, code and
 * read. Top-level groups go straight into the table through the mapper, while items go through
 * /addOrUpdate. order() reads sibling order back from the database as a compact string such as
 * "c1,b2,a3".
 */
package com.valdanix.nbgwfx.sys;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.nbgwfx.dao.entity.sys.SysDictionary;
import com.valdanix.nbgwfx.dao.mapper.sys.SysDictionaryMapper;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

/**
 * 字典：树形分页、新增与移动（同级重排）、删除
 */
class DictionaryTest extends SysApiTest {

    private static final String URL = "/hsSysDictionary";

    @Resource
    private SysDictionaryMapper mapper;

    /** 字典组（顶级只能直接写入）；收尾按编码删除整组 */
    private Long group(String name) {
        SysDictionary d = new SysDictionary();
        d.setName(tag + name);
        d.setCode(tag + name);
        d.setOrderIndex(0L);
        mapper.insert(d);
        cleanups.add(() -> mapper.delete(new LambdaQueryWrapper<SysDictionary>().eq(SysDictionary::getCode, d.getCode())));
        return d.getId();
    }

    /**
     * A null id adds an item; a non-null id updates and can move it.
     */
    private String save(Long id, Long parentId, String name, long order) throws Exception {
        return postJson(URL + "/addOrUpdate", obj("id", id, "parentId", parentId, "name", tag + name, "orderIndex", order));
    }

    private Long idOf(String name) {
        return mapper.selectOne(new LambdaQueryWrapper<SysDictionary>().eq(SysDictionary::getName, tag + name)).getId();
    }

    /** 组内各项按序号：名称（去前缀）+ 序号 */
    private String order(Long parentId) {
        return mapper.selectList(new LambdaQueryWrapper<SysDictionary>().eq(SysDictionary::getParentId, parentId)
                .orderByAsc(SysDictionary::getOrderIndex)).stream()
                .map(e -> e.getName().substring(tag.length()) + e.getOrderIndex()).collect(Collectors.joining(","));
    }

    @Test
    void pageAddMoveDelete() throws Exception {
        Long root = group("root");
        for (String n : List.of("a", "b", "c")) {
            // Each add at order 1 pushes existing siblings down: a1, then b1,a2, then c1,b2,a3.
            assertEquals(0, code(save(null, root, n, 1)));
        }
        assertEquals("c1,b2,a3", order(root));
        Long c = idOf("c");
        // Moving c from 1 to 3 shifts b and a up by one, giving b1,a2,c3.
        assertEquals(0, code(save(c, root, "c", 3)));
        assertEquals("b1,a2,c3", order(root));

        String all = getJson(URL + "/page", "current", 1, "size", 1000);
        // The page nests items under their group in order, not insertion order.
        assertEquals(List.of(tag + "b", tag + "a", tag + "c"), read(all, "$.data.records[?(@.id==" + root + ")].children[*].name"));
        assertEquals(List.of(3), read(all, "$.data.records[?(@.id==" + root + ")].count"));
        String found = getJson(URL + "/page", "current", 1, "size", 10, "keyword", tag + "a");
        // A keyword search returns the owning group with only the matching child.
        assertEquals(List.of(root.intValue()), read(found, "$.data.records[*].id"));
        assertEquals(List.of(tag + "a"), read(found, "$.data.records[0].children[*].name"));
        assertEquals(tag + "root", read(found, "$.data.records[0].code"));

        Long a = idOf("a");
        assertEquals(0, code(del(URL + "/" + a)));
        // The second delete of the same id fails with code 1.
        assertEquals(1, code(del(URL + "/" + a)));
        // Delete leaves a gap (b1,c3); remaining siblings are not renumbered.
        assertEquals("b1,c3", order(root));
    }

    /** 上移（action 0）、中间插入只动同组；重名或父级不存在时拒绝，且重排回滚 */
    @Test
    void reSortAmongSiblingsAndRefusals() throws Exception {
        Long root = group("root");
        Long other = group("other");
        save(null, other, "x", 1);
        for (String n : List.of("a", "b", "c")) {
            save(null, root, n, List.of("a", "b", "c").indexOf(n) + 1);
        }
        assertEquals("a1,b2,c3", order(root));
        // Moving c from 3 to 1 shifts a and b down: c1,a2,b3.
        assertEquals(0, code(save(idOf("c"), root, "c", 1)));
        assertEquals("c1,a2,b3", order(root));
        // Inserting d at 2 pushes a and b down, giving c1,d2,a3,b4.
        assertEquals(0, code(save(null, root, "d", 2)));
        assertEquals("c1,d2,a3,b4", order(root));

        assertEquals("名称已存在", read(save(null, root, "a", 1), "$.message"));
        // Parent -1 does not exist, so the add fails. The unchanged order on the next line shows
        // that the shifts were rolled back.
        assertEquals(1, code(save(null, -1L, "e", 1)));
        assertEquals("c1,d2,a3,b4", order(root));
        // Re-sorting in root never touches the other group.
        assertEquals("x1", order(other));
        assertEquals(tag + "root", mapper.selectById(idOf("d")).getCode());
    }
}
