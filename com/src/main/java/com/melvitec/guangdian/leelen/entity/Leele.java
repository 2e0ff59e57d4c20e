/*
 * Holds one collected device record as JSON, with its collection time and send status.
 * `data_status` starts at 0, and Lombok generates accessors such as `getData_id`.
 */
package com.melvitec.guangdian.leelen.entity;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * 乐城设备
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = false)
public class Leele {

    long data_id;
    Date collect_time;
    String data_json;
    int data_status = 0;
    Date send_time;
    int send_count;
    String only_one;
    String device_type;
    String class_name;

}
