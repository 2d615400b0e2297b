/*
 * Serves dictionary entries kept as a parent/child tree. Paging loads the flat DTO list,
 * optionally narrows it to keyword matches plus their ancestors, links it into a tree in place and
 * pages over root entries only. Saving first shifts sibling order indexes via the mapper's reSort;
 * after that, a new entry must have a unique name and an existing parent whose code it takes.
 */
package com.valdanix.nbgwfx.service.sys.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.valdanix.nbgwfx.api.dto.response.sys.SysDictionaryDTO;
import com.valdanix.nbgwfx.api.exception.ExceptionEnum;
import com.valdanix.nbgwfx.api.exception.UnifiedException;
import com.valdanix.nbgwfx.dao.entity.sys.SysDictionary;
import com.valdanix.nbgwfx.dao.mapper.sys.SysDictionaryMapper;
import com.valdanix.nbgwfx.service.sys.SysDictionaryService;

import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SysDictionaryServiceImpl extends ServiceImpl<SysDictionaryMapper, SysDictionary> implements SysDictionaryService {

    /**
     * Used for the custom DTO query and reSort, while plain reads and writes use the inherited
     * methods.
     */
    @Resource
    private SysDictionaryMapper sysDictionaryMapper;

    @Override
    public List<SysDictionaryDTO> getList(String keyword, String code) {
        return sysDictionaryMapper.selectDictionaryDTO(keyword, code);
    }

    @Override
    public IPage<SysDictionaryDTO> getPage(Page page, String keyword) {
        // The full list is kept even when filtering, since the ancestors of matches are looked up
        // in it.
        List<SysDictionaryDTO> allDictionaryDTO = sysDictionaryMapper.selectDictionaryDTO(null, null);
        if (StrUtil.isNotEmpty(keyword)) {
            List<SysDictionaryDTO> matchDictionaries = sysDictionaryMapper.selectDictionaryDTO(keyword, null);
            List<SysDictionaryDTO> dealDictionaries = Lists.newArrayList();
            for (SysDictionaryDTO e : matchDictionaries) {
                // Ancestors are added so each match stays reachable from a root, because the tree
                // keeps only entries with a null parentId at the top.
                dealDictionaries.addAll(getParent(allDictionaryDTO, e.getParentId()));
            }
            dealDictionaries.addAll(matchDictionaries);
            // matches sharing ancestors would otherwise add the same node more than once
            allDictionaryDTO = dealDictionaries.stream().distinct().collect(Collectors.toList());
        }
        List<SysDictionaryDTO> dictionaryDTOS = generateTree(allDictionaryDTO);
        if (CollUtil.isNotEmpty(dictionaryDTOS)) {
            // Roots are paged together with their whole subtrees; for example, current 2 and size
            // 10 skip 10 roots and keep the next 10.
            List<SysDictionaryDTO> collect = dictionaryDTOS.stream().skip((page.getCurrent() - 1) * page.getSize()).limit(page.getSize()).collect(Collectors.toList());
            page.setRecords(collect);
            // The total counts roots only, and an empty tree leaves the page as it was passed in.
            page.setTotal(dictionaryDTOS.size());
        }
        return page;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean addOrUpdate(SysDictionaryDTO sysDictionaryDTO) {
        // action is 1 only when an update raises the order index; smallValue and bigValue bound
        // the range handed to reSort.
        int action = 0;
        Long afterOrder = sysDictionaryDTO.getOrderIndex();
        Long bigValue = null;
        Long smallValue;
        if (null != sysDictionaryDTO.getId()) {
            Long originOrder = this.getById(sysDictionaryDTO.getId()).getOrderIndex();
            // Moving from 3 to 7 gives action 1 with range 3 to 7, while moving from 7 to 3 gives
            // action 0 with the same range.
            if (originOrder.compareTo(afterOrder) < 0) {
                action = 1;
                smallValue = originOrder;
                bigValue = afterOrder;
            } else {
                smallValue = afterOrder;
                bigValue = originOrder;
            }
        } else {
            // Inserts have no old position, so bigValue stays null.
            smallValue = afterOrder;
        }
        // This runs before the duplicate and parent checks, and the transaction rolls it back if
        // either check throws.
        sysDictionaryMapper.reSort(smallValue, bigValue, action, sysDictionaryDTO.getParentId());
        SysDictionary sysDictionary = new SysDictionary();
        BeanUtils.copyProperties(sysDictionaryDTO, sysDictionary);
        if (null == sysDictionaryDTO.getId()) {
            if (checkExist(sysDictionaryDTO)) {
                throw new UnifiedException(ExceptionEnum.SAVE_DUPLICATE);
            }
            SysDictionary parentDictionary = this.getOne(new LambdaQueryWrapper<SysDictionary>().eq(SysDictionary::getId, sysDictionaryDTO.getParentId()));
            if (null == parentDictionary) {
                throw new UnifiedException(ExceptionEnum.SAVE_OR_UPDATE_FAIL);
            }
            // Only new entries take the parent's code; updates get no such override.
            sysDictionary.setCode(parentDictionary.getCode());
        }
        return this.saveOrUpdate(sysDictionary);
    }

    /**
     * Only roots get a count, which is their number of direct children; every orderIndex must be
     * non-null for the comparator.
     */
    private List<SysDictionaryDTO> generateTree(List<SysDictionaryDTO> sysDictionaryDTOS) {
        List<SysDictionaryDTO> result = Lists.newArrayList();
        for (SysDictionaryDTO e : sysDictionaryDTOS) {
            if (null == e.getParentId()) {
                e.setChildren(getChildren(sysDictionaryDTOS, e.getId()));
                e.setCount(e.getChildren().size());
                result.add(e);
            }
        }
        result.sort(Comparator.comparing(SysDictionaryDTO::getOrderIndex));
        return result;
    }

    /**
     * Recurses one level at a time, rescanning the whole list for each level; id must be non-null.
     */
    private List<SysDictionaryDTO> getChildren(List<SysDictionaryDTO> sysDictionaryDTOS, Long id) {
        List<SysDictionaryDTO> result = Lists.newArrayList();
        for (SysDictionaryDTO e : sysDictionaryDTOS) {
            if (id.equals(e.getParentId())) {
                e.setChildren(getChildren(sysDictionaryDTOS, e.getId()));
                result.add(e);
            }
        }
        result.sort(Comparator.comparing(SysDictionaryDTO::getOrderIndex));
        return result;
    }

    /**
     * Names must be unique across all entries, not just among siblings.
     */
    private boolean checkExist(SysDictionaryDTO sysDictionaryDTO) {
        List<SysDictionary> hsSysDictionaries = this.list(new LambdaQueryWrapper<SysDictionary>().eq(SysDictionary::getName, sysDictionaryDTO.getName()));
        return CollUtil.isNotEmpty(hsSysDictionaries);
    }

    /**
     * Finds the entry whose id equals parentId and recurses on that entry's parentId, collecting
     * every ancestor; a null or unknown id ends the walk.
     */
    private Set<SysDictionaryDTO> getParent(List<SysDictionaryDTO> sysDictionaryDTOS, Long parentId) {
        Set<SysDictionaryDTO> result = Sets.newHashSet();
        for (SysDictionaryDTO e : sysDictionaryDTOS) {
            if (null != parentId) {
                if (parentId.equals(e.getId())) {
                    result.add(e);
                    result.addAll(getParent(sysDictionaryDTOS, e.getParentId()));
                }
            }
        }
        return result;
    }

}
