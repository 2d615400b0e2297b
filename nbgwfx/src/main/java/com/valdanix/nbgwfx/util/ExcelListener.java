/*
 * Collects rows for EasyExcel reads: each parsed row is appended to a private list in arrival
 * order, and the row count is logged once parsing ends.
 */
package com.valdanix.nbgwfx.util;

import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.event.AnalysisEventListener;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * EasyExcel 读取监听：收集读到的行
 */
public class ExcelListener extends AnalysisEventListener<Object> {

    private static final Logger log = LoggerFactory.getLogger(ExcelListener.class);

    /**
     * Never cleared, so a listener reused for a second read still counts the first read's rows.
     */
    private final List<Object> datas = new ArrayList<>();

    @Override
    public void invoke(Object data, AnalysisContext context) {
        datas.add(data);
    }

    @Override
    public void doAfterAllAnalysed(AnalysisContext context) {
        log.info("Excel读取完成，共{}行", datas.size());
    }
}
