/*
 * Converts between LocalDateTime fields and string cells for EasyExcel, which matches a converter
 * to a field by the Java and cell types reported by supportJavaTypeKey and supportExcelTypeKey. It
 * calls convertToJavaData when reading and convertToExcelData when writing, and both use
 * DEFAULT_PATTERN.
 */
package com.valdanix.nbgwfx.api.converter;

import cn.hutool.core.util.StrUtil;

import com.alibaba.excel.converters.Converter;
import com.alibaba.excel.enums.CellDataTypeEnum;
import com.alibaba.excel.metadata.CellData;
import com.alibaba.excel.metadata.GlobalConfiguration;
import com.alibaba.excel.metadata.property.ExcelContentProperty;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

/**
 * Reads a LocalDateTime from the cell's string value, keeping only the date part; writes it as
 * "yyyy-MM-dd HH:mm:ss" text (EasyExcel 2.2 has no LocalDateTime converter of its own).
 */
public class LocalDateTimeConverter implements Converter<LocalDateTime> {

    private final static String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    @Override
    public Class<?> supportJavaTypeKey() {
        return LocalDateTime.class;
    }

    @Override
    public CellDataTypeEnum supportExcelTypeKey() {
        return CellDataTypeEnum.STRING;
    }

    @Override
    public LocalDateTime convertToJavaData(CellData cellData, ExcelContentProperty excelContentProperty, GlobalConfiguration globalConfiguration) throws Exception {
        // Null or empty text gives null, so a blank cell leaves the field unset.
        if (StrUtil.isNotEmpty(cellData.getStringValue())) {
            DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern(DEFAULT_PATTERN);
            // The text must match the whole pattern, time included, or parsing throws; the parsed
            // time is then dropped, so a cell holding a day at 14:20:00 is read as midnight of
            // that day.
            LocalDate localDate = LocalDate.parse(cellData.getStringValue(), dateTimeFormatter);
            LocalDateTime localDateTime = LocalDateTime.of(localDate, LocalTime.of(0, 0));
            return localDateTime;
        }
        return null;
    }


    @Override
    public CellData convertToExcelData(LocalDateTime localDateTime, ExcelContentProperty excelContentProperty, GlobalConfiguration globalConfiguration) throws Exception {
        // Writes the full date and time, so a value read back through convertToJavaData comes out
        // at midnight.
        return new CellData(localDateTime.format(DateTimeFormatter.ofPattern(DEFAULT_PATTERN)));
    }
}
