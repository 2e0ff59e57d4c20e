/*
 * Carries one face command's data: cmdType, IP, doorType, Mac, personId, buildId, unitId, index,
 * three string lists and three origin fields. The only computed value is getDeviceKey, which is
 * derived on each call from buildId, unitId and index. Every other method stores, returns,
 * compares or prints the fields as they are. The lists are shared with callers, so equals,
 * hashCode and toString reflect whatever those lists hold when they run.
 */
package com.obvivan.data.base.person;

import cn.hutool.core.util.StrUtil;

import com.obvivan.data.base.DeviceInterface;

import java.util.List;

/**
 * Value holder for one face command aimed at a device. Setters chain by returning this. equals,
 * hashCode and toString cover all 14 fields, so a new field must be added to each of them.
 */
public class person_face_parameter implements DeviceInterface {
    /**
     * Fields are package-private, so classes in this package can assign them directly and bypass
     * the setters.
     */
    Integer cmdType;
    String IP;
    Integer doorType;
    String Mac;
    String personId;
    String buildId;
    String unitId;
    String index;
    /**
     * The three lists are held by reference. Setters store the caller's list and getters hand back
     * the same list, so a change made through either side shows up here and alters equals and
     * hashCode.
     */
    List<String> picture;
    List<String> feaResult;
    List<String> feaResultMsg;
    String originDeviceSerial;
    String originBuildId;
    String originUnit;

    /**
     * Joins buildId, unitId and index with '-'; for example "3", "2", "1" gives "3-2-1". The
     * origin fields play no part in the key. Parts should not contain '-', because ("1-2", "3",
     * "4") and ("1", "2-3", "4") both give "1-2-3-4".
     */
    public String getDeviceKey() {
       // The key is rebuilt on every call. Changing buildId, unitId or index after an object has
       // been filed under its key therefore gives it a different key from the one it was filed
       // under.
       return StrUtil.format("{}-{}-{}",buildId,unitId,index);
    }

    /**
     * Getters return the stored value or reference with no default. Unset fields come back as
     * null, and unboxing an unset cmdType or doorType into an int throws NullPointerException.
     */
    public Integer getCmdType() {
        return this.cmdType;
    }

    public String getIP() {
        return this.IP;
    }

    public Integer getDoorType() {
        return this.doorType;
    }

    public String getMac() {
        return this.Mac;
    }

    public String getPersonId() {
        return this.personId;
    }

    public String getBuildId() {
        return this.buildId;
    }

    public String getUnitId() {
        return this.unitId;
    }

    public String getIndex() {
        return this.index;
    }

    public List<String> getPicture() {
        return this.picture;
    }

    public List<String> getFeaResult() {
        return this.feaResult;
    }

    public List<String> getFeaResultMsg() {
        return this.feaResultMsg;
    }

    public String getOriginDeviceSerial() {
        return this.originDeviceSerial;
    }

    public String getOriginBuildId() {
        return this.originBuildId;
    }

    public String getOriginUnit() {
        return this.originUnit;
    }

    /**
     * Setters store the argument unchecked, null included, and return this so calls can be
     * chained.
     */
    public person_face_parameter setCmdType(Integer cmdType) {
        this.cmdType = cmdType;
        return this;
    }

    public person_face_parameter setIP(String IP) {
        this.IP = IP;
        return this;
    }

    public person_face_parameter setDoorType(Integer doorType) {
        this.doorType = doorType;
        return this;
    }

    public person_face_parameter setMac(String Mac) {
        this.Mac = Mac;
        return this;
    }

    public person_face_parameter setPersonId(String personId) {
        this.personId = personId;
        return this;
    }

    public person_face_parameter setBuildId(String buildId) {
        this.buildId = buildId;
        return this;
    }

    public person_face_parameter setUnitId(String unitId) {
        this.unitId = unitId;
        return this;
    }

    public person_face_parameter setIndex(String index) {
        this.index = index;
        return this;
    }

    public person_face_parameter setPicture(List<String> picture) {
        this.picture = picture;
        return this;
    }

    public person_face_parameter setFeaResult(List<String> feaResult) {
        this.feaResult = feaResult;
        return this;
    }

    public person_face_parameter setFeaResultMsg(List<String> feaResultMsg) {
        this.feaResultMsg = feaResultMsg;
        return this;
    }

    public person_face_parameter setOriginDeviceSerial(String originDeviceSerial) {
        this.originDeviceSerial = originDeviceSerial;
        return this;
    }

    public person_face_parameter setOriginBuildId(String originBuildId) {
        this.originBuildId = originBuildId;
        return this;
    }

    public person_face_parameter setOriginUnit(String originUnit) {
        this.originUnit = originUnit;
        return this;
    }

    public boolean equals(final Object o) {
        if (o == this) return true;
        // instanceof is false for null, so equals(null) returns false rather than throwing.
        if (!(o instanceof person_face_parameter)) return false;
        final person_face_parameter other = (person_face_parameter) o;
        // canEqual lets a subclass that overrides it refuse equality with this class, which keeps
        // equals symmetric.
        if (!other.canEqual(this)) return false;
        // Fields are read through getters, so a subclass overriding a getter changes what is
        // compared. IP and Mac compare as exact, case-sensitive text.
        final Object this$cmdType = this.getCmdType();
        final Object other$cmdType = other.getCmdType();
        if (this$cmdType == null ? other$cmdType != null : !this$cmdType.equals(other$cmdType)) return false;
        final Object this$IP = this.getIP();
        final Object other$IP = other.getIP();
        if (this$IP == null ? other$IP != null : !this$IP.equals(other$IP)) return false;
        final Object this$doorType = this.getDoorType();
        final Object other$doorType = other.getDoorType();
        if (this$doorType == null ? other$doorType != null : !this$doorType.equals(other$doorType)) return false;
        final Object this$Mac = this.getMac();
        final Object other$Mac = other.getMac();
        if (this$Mac == null ? other$Mac != null : !this$Mac.equals(other$Mac)) return false;
        final Object this$personId = this.getPersonId();
        final Object other$personId = other.getPersonId();
        if (this$personId == null ? other$personId != null : !this$personId.equals(other$personId)) return false;
        final Object this$buildId = this.getBuildId();
        final Object other$buildId = other.getBuildId();
        if (this$buildId == null ? other$buildId != null : !this$buildId.equals(other$buildId)) return false;
        final Object this$unitId = this.getUnitId();
        final Object other$unitId = other.getUnitId();
        if (this$unitId == null ? other$unitId != null : !this$unitId.equals(other$unitId)) return false;
        final Object this$index = this.getIndex();
        final Object other$index = other.getIndex();
        if (this$index == null ? other$index != null : !this$index.equals(other$index)) return false;
        final Object this$picture = this.getPicture();
        final Object other$picture = other.getPicture();
        // List equality is ordered and element by element, so the same pictures in a different
        // order make the two objects unequal.
        if (this$picture == null ? other$picture != null : !this$picture.equals(other$picture)) return false;
        final Object this$feaResult = this.getFeaResult();
        final Object other$feaResult = other.getFeaResult();
        // Lists compare through List.equals, which looks only at elements and their order. An
        // ArrayList and a LinkedList holding the same strings in the same order are therefore
        // equal.
        if (this$feaResult == null ? other$feaResult != null : !this$feaResult.equals(other$feaResult)) return false;
        final Object this$feaResultMsg = this.getFeaResultMsg();
        final Object other$feaResultMsg = other.getFeaResultMsg();
        if (this$feaResultMsg == null ? other$feaResultMsg != null : !this$feaResultMsg.equals(other$feaResultMsg))
            return false;
        // The origin fields take part in equality even though getDeviceKey ignores them, so two
        // objects with the same key can still be unequal.
        final Object this$originDeviceSerial = this.getOriginDeviceSerial();
        final Object other$originDeviceSerial = other.getOriginDeviceSerial();
        if (this$originDeviceSerial == null ? other$originDeviceSerial != null : !this$originDeviceSerial.equals(other$originDeviceSerial))
            return false;
        final Object this$originBuildId = this.getOriginBuildId();
        final Object other$originBuildId = other.getOriginBuildId();
        if (this$originBuildId == null ? other$originBuildId != null : !this$originBuildId.equals(other$originBuildId))
            return false;
        final Object this$originUnit = this.getOriginUnit();
        final Object other$originUnit = other.getOriginUnit();
        if (this$originUnit == null ? other$originUnit != null : !this$originUnit.equals(other$originUnit))
            return false;
        // Reaching here means all 14 pairs matched.
        return true;
    }

    /**
     * Accepts any instance of this class or a subclass, so only an override in a subclass can
     * narrow it.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof person_face_parameter;
    }

    /**
     * Uses the same 59/43 scheme and the same fields as equals. List hashes come from their
     * elements, so a list changed after the object is stored in a hash collection leaves the
     * object in the wrong bucket.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $cmdType = this.getCmdType();
        result = result * PRIME + ($cmdType == null ? 43 : $cmdType.hashCode());
        final Object $IP = this.getIP();
        result = result * PRIME + ($IP == null ? 43 : $IP.hashCode());
        final Object $doorType = this.getDoorType();
        result = result * PRIME + ($doorType == null ? 43 : $doorType.hashCode());
        final Object $Mac = this.getMac();
        result = result * PRIME + ($Mac == null ? 43 : $Mac.hashCode());
        final Object $personId = this.getPersonId();
        result = result * PRIME + ($personId == null ? 43 : $personId.hashCode());
        final Object $buildId = this.getBuildId();
        result = result * PRIME + ($buildId == null ? 43 : $buildId.hashCode());
        final Object $unitId = this.getUnitId();
        result = result * PRIME + ($unitId == null ? 43 : $unitId.hashCode());
        final Object $index = this.getIndex();
        result = result * PRIME + ($index == null ? 43 : $index.hashCode());
        final Object $picture = this.getPicture();
        // List.hashCode walks every element on each call, so its cost grows with the size of the
        // list. An empty list hashes to 1, not the 43 used for null, so a null list and an empty
        // list differ in both hashCode and equals.
        result = result * PRIME + ($picture == null ? 43 : $picture.hashCode());
        final Object $feaResult = this.getFeaResult();
        result = result * PRIME + ($feaResult == null ? 43 : $feaResult.hashCode());
        final Object $feaResultMsg = this.getFeaResultMsg();
        result = result * PRIME + ($feaResultMsg == null ? 43 : $feaResultMsg.hashCode());
        final Object $originDeviceSerial = this.getOriginDeviceSerial();
        result = result * PRIME + ($originDeviceSerial == null ? 43 : $originDeviceSerial.hashCode());
        final Object $originBuildId = this.getOriginBuildId();
        result = result * PRIME + ($originBuildId == null ? 43 : $originBuildId.hashCode());
        final Object $originUnit = this.getOriginUnit();
        result = result * PRIME + ($originUnit == null ? 43 : $originUnit.hashCode());
        // Overflow may leave the result negative, and a negative value is still a valid hash code.
        return result;
    }

    public String toString() {
        // Lists print through their own toString, for example [a, b], so every picture string is
        // written out in full in the result.
        return "person_face_parameter(cmdType=" + this.getCmdType() + ", IP=" + this.getIP() + ", doorType=" + this.getDoorType() + ", Mac=" + this.getMac() + ", personId=" + this.getPersonId() + ", buildId=" + this.getBuildId() + ", unitId=" + this.getUnitId() + ", index=" + this.getIndex() + ", picture=" + this.getPicture() + ", feaResult=" + this.getFeaResult() + ", feaResultMsg=" + this.getFeaResultMsg() + ", originDeviceSerial=" + this.getOriginDeviceSerial() + ", originBuildId=" + this.getOriginBuildId() + ", originUnit=" + this.getOriginUnit() + ")";
    }
}
