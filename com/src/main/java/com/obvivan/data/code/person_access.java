/*
 * Data message with code person_access; the class is package-private, so only this package can use
 * it.
 */
package com.obvivan.data.code;

import com.obvivan.data.http.HttpData;

import lombok.Data;

@Data
class person_access extends HttpData {
    public person_access() {
        super(person_access.class.getSimpleName());
    }
}
