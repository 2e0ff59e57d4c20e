package net.ixrevan.xhgd.access.dto.data;

// 数据中心设备类别
public class XHGDUnit {
    public enum CATEGORY {
        door("door");

        private final String date;

        CATEGORY(String date) {
            this.date = date;
        }

        public String getDate() {
            return date;
        }
    }
}
