/*
 * Data message with code face_capture; without callSuper, the generated toString leaves out the
 * inherited fields.
 */
package com.obvivan.data.code;

import com.obvivan.data.http.HttpData;

import lombok.Data;

@Data
public class face_capture extends HttpData {
    
    public face_capture() {
        super(face_capture.class.getSimpleName());
    }
   
}
