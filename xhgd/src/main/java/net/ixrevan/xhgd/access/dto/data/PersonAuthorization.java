/*
 * Only supplies the command code string for person authorization.
 */
package net.ixrevan.xhgd.access.dto.data;

// 人员授权指令
public class PersonAuthorization {
    public static String getCommand(){ return "person_authorization"; }
}
