/*
 * Contract for records that insert themselves and check whether they already exist.
 */
package com.obvivan.db;

public interface DB {
    boolean add() throws Exception;
    boolean exist() throws Exception;
}
