/*
 * Plain record with Lombok-generated getters, setters and chained setters returning this;
 * data_status starts at 0 unless set.
 */
package com.melvitec.guangdian.leelen.entity;

import lombok.Data;
import lombok.experimental.Accessors;

import java.util.Date;

@Accessors(chain = true)
@Data
public class Leelen {
    long data_id;
    Date collect_time;
    String data_json;
    int data_status = 0;
    Date send_time;
    int send_count;
    String only_one;
    String device_type;
    String class_name; //class_name 标识变别表类别

}
