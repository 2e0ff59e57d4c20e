/*
 * Data message with code vehicle_capture; the generated toString leaves out the inherited fields.
 */
package com.obvivan.data.code;

import com.obvivan.data.http.HttpData;

import lombok.Data;

@Data
public class vehicle_capture extends HttpData {
    
    public vehicle_capture() {
        super(vehicle_capture.class.getSimpleName());
    }
   
}
