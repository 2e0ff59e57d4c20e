/*
 * Queries the platform's household list for a use type and person id, then flattens the house
 * records of every returned household into one list. getPerson filters the use type and calls
 * getHousehold for the accepted ones. getHousehold builds a paged request from pager and posts it
 * through HttpRequestLeelen to the address from LeelenConfig. It parses the reply data into
 * PagenationDataDTO and its HouseholdInfoDTO entries. Parse or response failures are logged and
 * end in an empty or partial list, never an exception.
 */
package com.melvitec.guangdian.leelen.httpReq.service;

import cn.hutool.core.lang.Dict;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;
import cn.hutool.log.Log;
import cn.hutool.log.LogFactory;

import com.melvitec.guangdian.leelen.HttpRequestLeelen;
import com.melvitec.guangdian.leelen.httpReq.entity.AccessRegisterDTO;
import com.melvitec.guangdian.leelen.httpReq.entity.HouseInformationDTO;
import com.melvitec.guangdian.leelen.httpReq.entity.HttpRes;
import com.melvitec.guangdian.leelen.httpReq.entity.PersonInfoDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

public class PersonListHttpKit {
	static final Log log = LogFactory.get();
	
	/**
	 * 获取利联云户口列表
	 * 用途类型为 1、2、3、4、5 时查询，其余返回空列表
	 */
	public List<HouseInformationDTO> getPerson(String useType, String personId) {
		// Types "1" to "5" each reach the query through one of these branches; any other string,
		// such as "6", falls through to the empty list. A null useType throws here.
		if (useType.equals("1")) {
			return getHousehold(useType, personId);
		} else if (!useType.equals("2") &&
				!useType.equals("3") &&
				!useType.equals("5")
		) {
			if (useType.equals("4")) {
				return getHousehold(useType, personId);
			}
		} else {
			return getHousehold(useType, personId);
		}
		return new ArrayList<>();
	}


	
	/**
	 * 获取住户列表
	 * 调用户口列表接口，获利联户口信息列表
	 */
	public List<HouseInformationDTO> getHousehold(String useType, String personId) {
		List<HouseInformationDTO> list = new ArrayList<>();
		Map param = new HashMap<>();
		// Sends pager's defaults, page 1 with page size 1, with the two filters nested under
		// params.
		param.put("data", new pager().setParams(
				Dict.create().set("useType", useType).set("personId", personId)
		));
		LeelenConfig leelenConfig = new LeelenConfig();
		// A new LeelenConfig is built per call, so the setting file is reread each time; a blank
		// household address throws here, outside the try.
		HttpRes httpRes = HttpRequestLeelen.httpPost2Leelen(leelenConfig.getHousehold(), JSONUtil.parseObj(param.get("data"), true, true));
		try {
			// A null response throws inside the try and so ends as an empty list.
			String res = httpRes.getData();
			if (StrUtil.isNotEmpty(res)) { //判断httpRes是否有效
				PagenationDataDTO pagenationDataDTO = JSONUtil.toBean(res, PagenationDataDTO.class);
				if (pagenationDataDTO != null) { //判断解析结果是否有效
					List<HouseholdInfoDTO> listHousehold = pagenationDataDTO.getList();
					// A null list or a null houseInfo throws; the catch then returns whatever
					// records were added before that point.
					for (HouseholdInfoDTO householdInfoDTO : listHousehold) {
						List<HouseInformationDTO> listhouseInfoDTO = householdInfoDTO.getHouseInfo();
						list.addAll(listhouseInfoDTO);
					}
				}
			}
		} catch (Exception e) {
			log.error("查询sensoro设备列表:error={}", e.getMessage());
		}
		return list;
	}
	
	
	//分页请求参数
	@Data
	@Accessors(chain = true)
	@EqualsAndHashCode
	static class pager {
		private int pageNum = 1;
		private int pageSize = 1;
		private Map params;
		
		public pager() {
		}
	}
	
	@Data
	@Accessors(chain = true)
	@EqualsAndHashCode
	static class PagenationDataDTO {
		private int pageNum;
		private int pageSize;
		private int totalPage;
		private int totalSize;
		private List<HouseholdInfoDTO> list;
	}
	
	@Data
	@Accessors(chain = true)
	@EqualsAndHashCode
	@ToString
	static class HouseholdInfoDTO {
		private PersonInfoDTO personInfo;
		private List<HouseInformationDTO> houseInfo;//房屋信息
		private List<AccessRegisterDTO> accessInfo;
	}
}
