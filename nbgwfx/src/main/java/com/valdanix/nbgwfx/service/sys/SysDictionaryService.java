/*
 * Adds dictionary operations to MyBatis-Plus IService CRUD for SysDictionary: a DTO list taking
 * keyword and code, a DTO page taking a name, and an add-or-update that returns a boolean.
 */
package com.valdanix.nbgwfx.service.sys;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.nbgwfx.api.dto.response.sys.SysDictionaryDTO;
import com.valdanix.nbgwfx.dao.entity.sys.SysDictionary;

import java.util.List;

/**
 * <p>
 * 字典表 服务类
 * </p>
 */
public interface SysDictionaryService extends IService<SysDictionary> {

    List<SysDictionaryDTO> getList(String keyword, String code);

    IPage<SysDictionaryDTO> getPage(Page page, String name);

    boolean addOrUpdate(SysDictionaryDTO dto);
}
