/*
 * Maps person_device rows that are not deleted and not yet uploaded, joined by id_card to person
 * for the face bytes.
 */
package com.obvivan.db.view;

import cn.hutool.log.StaticLog;

import com.melvitec.guangdian.utils.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class PDview {
    Long uid;
    String device_key;
    Integer upload_status;
    byte[] facefee;


    public static List<PDview> getUploadPDViewList() {
        List<PDview> list = null;
        String sqlString = "select pd.device_key,pd.uid,p.facefee " +
                "from (select * from person_device where has_del=0 and upload_status=0) as pd " +
                "LEFT JOIN person as p on pd.id_card=p.id_card ";
        try {
            // upload_status is not selected and stays null; a row with no matching person gets a
            // null facefee. A query failure is logged and yields an empty list.
            list = Dao.db.query(sqlString, PDview.class);
        } catch (SQLException e) {
            StaticLog.debug("待上传人脸信息查询异常:{}",e);
            return new ArrayList<>();
        }
        return list;
    }

}
