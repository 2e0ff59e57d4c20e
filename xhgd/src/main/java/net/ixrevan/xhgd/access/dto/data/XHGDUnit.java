/*
 * Device categories for the data center; door is the only one, and getValue gives its text "door".
 */
package net.ixrevan.xhgd.access.dto.data;

// 数据中心设备类别
public class XHGDUnit {
    public enum CATEGORY {
        door("door");

        private final String value;

        CATEGORY(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
