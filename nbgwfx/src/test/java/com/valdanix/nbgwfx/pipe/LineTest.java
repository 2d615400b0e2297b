/*
 * Tests the line page, code check, detail, export and template endpoints against PipeNet's net,
 * using call for JSON responses and workbook for downloads.
 */
package com.valdanix.nbgwfx.pipe;

import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * 管线分页、编号校验、详情、导出与模板
 */
class LineTest extends PipeNet {

    private void page(String filter, String... codes) throws Exception {
        // Prefixes each expected code with p. content=p is added unless the filter is itself a
        // content filter, so results stay within this net; containsInAnyOrder then requires
        // exactly these codes.
        String[] mine = java.util.Arrays.stream(codes).map(c -> p + c).toArray(String[]::new);
        call("/line/getAllByPage", "size=20", filter.startsWith("content=") ? "" : "content=" + p, filter)
                .andExpect(jsonPath("$.code").value(0)).andExpect(jsonPath("$.data.records[*].code", containsInAnyOrder(mine)));
    }

    @Test
    void pageWithFilters() throws Exception {
        page("type=" + p, "L1", "L2", "L3", "L4", "L5", "L6");
        page("lineType=方沟", "L4");
        page("texture=砼", "L3", "L4");
        page("content=" + p + "W4", "L3", "L4");
        page("content=" + p + "路A", "L1");
        page("ds=600", "L2", "L3");
        // 1000 是“1000 及以上”：DS 是文本，须按数值比（按文本比 800 也会算进来）
        page("ds=1000", "L5");
        page("deepWay=顶管", "L3");
        // Six lines at page size 4 leave 2 records on page 2.
        call("/line/getAllByPage", "content=" + p, "current=2", "size=4")
                .andExpect(jsonPath("$.data.total").value(6)).andExpect(jsonPath("$.data.records.length()").value(2));
    }

    @Test
    void judgeCode() throws Exception {
        Long id = lines.get(0).getId();
        // true means the code is taken by a line other than the given id: true with no id, false
        // with L1's own id, true with L2's id, and false for the unused code L9.
        call("/line/judgeCode", "code=" + p + "L1").andExpect(jsonPath("$.data").value(true));
        call("/line/judgeCode", "code=" + p + "L1", "id=" + id).andExpect(jsonPath("$.data").value(false));
        call("/line/judgeCode", "code=" + p + "L1", "id=" + lines.get(1).getId()).andExpect(jsonPath("$.data").value(true));
        call("/line/judgeCode", "code=" + p + "L9").andExpect(jsonPath("$.data").value(false));
    }

    @Test
    void details() throws Exception {
        // The stored length 30.456 comes back rounded as "30.46", and startxy is W1's x and y.
        call("/line/detail", "id=" + lines.get(0).getId()).andExpect(jsonPath("$.data.code").value(p + "L1"))
                .andExpect(jsonPath("$.data.startxy").value("120.1,30.1")).andExpect(jsonPath("$.data.endxy").value("120.2,30.1"))
                .andExpect(jsonPath("$.data.lineLength").value("30.46")).andExpect(jsonPath("$.data.detectDate").value("2021-03-05T00:00:00"));
        call("/line/detailByCode", "code=" + p + "L2").andExpect(jsonPath("$.data.id").value(lines.get(1).getId()))
                .andExpect(jsonPath("$.data.ds").value("600")).andExpect(jsonPath("$.data.startxy").value("120.2,30.1"));
        call("/line/detailByCodeNew", "code=" + p + "L1").andExpect(jsonPath("$.data.startLonLat").value("120.1,30.1"))
                .andExpect(jsonPath("$.data.endLonLat").value("120.2,30.1")).andExpect(jsonPath("$.data.lastFull").value("0.45"));
        call("/line/detailByCodeNew", "code=" + p + "L9").andExpect(jsonPath("$.code").value(1))
                .andExpect(jsonPath("$.message").value("管段不存在"));
    }

    @Test
    void exportAndTemplate() throws Exception {
        List<List<String>> rows = workbook("/line/exportLine", "texture=砼", "content=" + p).get(0);
        List<String> head = rows.get(0);
        assertEquals("编号", head.get(0));
        assertEquals(3, rows.size());
        // The sheet holds a header row plus L3 and L4 in either order, so L4 is found at index 1
        // or 2.
        List<String> l4 = rows.get(rows.get(1).get(0).equals(p + "L4") ? 1 : 2);
        assertEquals(List.of(p + "L4", p + "W4", p + "W5", p, "800*600", "方沟", "起点到终点"), List.of(l4.get(0), l4.get(1),
                l4.get(2), l4.get(3), l4.get(head.indexOf("管径")), l4.get(head.indexOf("线型")), l4.get(head.indexOf("流向"))));
        // Dates are checked by prefix only, so the time part of the text is not fixed.
        assertTrue(l4.get(head.indexOf("探测日期")).startsWith("2021-03-05"), l4.toString());
        assertTrue(l4.get(head.indexOf("竣工日期")).startsWith("2016-05-01"), l4.toString());

        List<List<String>> tpl = workbook("/line/exportLineTemplate").get(0);
        // The template holds a title row followed by the same header row as the export.
        assertEquals(2, tpl.size());
        assertEquals("管线导入模板", tpl.get(0).get(0));
        assertEquals(head, tpl.get(1));
    }
}
