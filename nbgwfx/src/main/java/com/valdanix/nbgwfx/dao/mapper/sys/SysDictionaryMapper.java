/*
 * MyBatis-Plus mapper for SysDictionary that adds a DTO query filtered by keyword and code, and a
 * reorder statement scoped to a parent entry.
 */
package com.valdanix.nbgwfx.dao.mapper.sys;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.nbgwfx.api.dto.response.sys.SysDictionaryDTO;
import com.valdanix.nbgwfx.dao.entity.sys.SysDictionary;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface SysDictionaryMapper extends BaseMapper<SysDictionary> {

    /**
     * Both filters are bound by name as keyword and code, and the rows map onto SysDictionaryDTO.
     */
    List<SysDictionaryDTO> selectDictionaryDTO(@Param("keyword") String keyword, @Param("code") String code);

    /**
     * The range bounds are bound as smallValue and bigValue, together with an action code and
     * parentId. The statement returns no count.
     */
    void reSort(@Param("smallValue") Long smallValue, @Param("bigValue") Long bigValue, @Param("action") Integer action, @Param("parentId") Long parentId);

}
