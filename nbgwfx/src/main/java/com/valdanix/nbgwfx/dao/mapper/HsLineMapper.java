/*
 * MyBatis-Plus mapper for HsLine that adds three no-argument list queries to the inherited CRUD
 * operations.
 */
package com.valdanix.nbgwfx.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.nbgwfx.api.dto.response.LineBeHeadedDTO;
import com.valdanix.nbgwfx.dao.entity.HsLine;

import java.util.List;

public interface HsLineMapper extends BaseMapper<HsLine> {

    List<HsLine> getStartLine();
    List<HsLine> getInverseSlope();

    /**
     * Rows are mapped onto LineBeHeadedDTO rather than onto HsLine entities.
     */
    List<LineBeHeadedDTO> getbeHeadedLine();

}
