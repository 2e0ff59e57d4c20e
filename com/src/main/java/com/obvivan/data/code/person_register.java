/*
 * Data message whose code is its class name, person_register, passed to HttpData by the
 * constructor.
 */
package com.obvivan.data.code;

import com.obvivan.data.http.HttpData;

import lombok.Data;

@Data
public class person_register extends HttpData {
    
    public person_register() {
        super(person_register.class.getSimpleName());
    }
    
    
}
