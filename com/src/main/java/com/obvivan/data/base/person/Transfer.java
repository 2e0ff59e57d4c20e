/*
 * Stores one person record as a mutable bean of Strings and boxed Integers. Values go in through
 * chained setters and come out through getters with no conversion. The one exception is
 * setRecordAt, which turns epoch milliseconds into formatted text through Hutool before storing
 * it. equals, hashCode and toString all read through the getters, so each call sees the state at
 * that moment. No method is synchronized.
 */
package com.obvivan.data.base.person;

import cn.hutool.core.date.DateUtil;

/**
 * Plain value holder for one person record. Every field starts null and is set through chained
 * setters that return this. equals, hashCode and toString each list all 28 fields, so a field
 * added here must be added to all three, or equal objects may hash differently or print
 * incompletely.
 */
public class Transfer {
    /**
     * Fields carry no access modifier, so any class in this package can read or assign them
     * directly and bypass the setters. A direct write to recordAt can store text in any format,
     * because setRecordAt is the only path that formats it.
     */
    String idType;
    String idCode;
    String roomSerial;
    /**
     * recordType, character, gender and identity are boxed, so each can be null. Unboxing a getter
     * result into an int, as in int t = getRecordType(), throws NullPointerException when that
     * field was never set.
     */
    Integer recordType;
    /**
     * recordAt is held as formatted text, not as a number. Its only setter takes epoch
     * milliseconds and formats them.
     */
    String recordAt;
    String name;
    String photo;
    Integer character;
    String relation;
    String purpose;
    String comment;
    String roomName;
    String districtCode;
    String mobile;
    Integer gender;

    String dutyZoneCode;
    /**
     * birthday is stored exactly as given, with none of the formatting recordAt gets, so two
     * spellings of the same date count as different values in equals and hashCode.
     */
    String birthday;
    String ethnic;
    String domAddress;
    String education;
    String dom;
    Integer identity;
    String resident;
    String birthplace;
    String occupation;
    String marriage;
    String nationality;
    String company;

    /**
     * Formats epoch milliseconds with Hutool's DateTime, whose toString gives "yyyy-MM-dd
     * HH:mm:ss" in the JVM default time zone. Milliseconds are dropped. With a UTC default zone,
     * 1000 and 1999 both give "1970-01-01 00:00:01", so records less than a second apart can match
     * on this field. The same instant produces different text on hosts with different default
     * zones. A null argument is unboxed to long and throws NullPointerException.
     */
    public Transfer setRecordAt(Long time){
        // Only the formatted text is stored and the millisecond count is not kept anywhere.
        // getRecordAt cannot give the number back, and any later arithmetic on the time has to
        // parse the text again.
        this.recordAt = DateUtil.date(time).toString();
        // Returning this lets the time join the same setter chain as the other fields, for example
        // new Transfer().setName(n).setRecordAt(ms).
        return this;
    }

    /**
     * Each getter returns the stored reference with no default, so an unset field comes back as
     * null. String and Integer are immutable, so a caller cannot change this object through a
     * returned value.
     */
    public String getIdType() {
        return this.idType;
    }

    public String getIdCode() {
        return this.idCode;
    }

    public String getRoomSerial() {
        return this.roomSerial;
    }

    public Integer getRecordType() {
        return this.recordType;
    }

    /**
     * Returns the text made by setRecordAt, not a number. It stays null until setRecordAt runs or
     * the field is written directly.
     */
    public String getRecordAt() {
        return this.recordAt;
    }

    public String getName() {
        return this.name;
    }

    public String getPhoto() {
        return this.photo;
    }

    public Integer getCharacter() {
        return this.character;
    }

    public String getRelation() {
        return this.relation;
    }

    public String getPurpose() {
        return this.purpose;
    }

    public String getComment() {
        return this.comment;
    }

    public String getRoomName() {
        return this.roomName;
    }

    public String getDistrictCode() {
        return this.districtCode;
    }

    public String getMobile() {
        return this.mobile;
    }

    public Integer getGender() {
        return this.gender;
    }

    public String getDutyZoneCode() {
        return this.dutyZoneCode;
    }

    public String getBirthday() {
        return this.birthday;
    }

    public String getEthnic() {
        return this.ethnic;
    }

    public String getDomAddress() {
        return this.domAddress;
    }

    public String getEducation() {
        return this.education;
    }

    public String getDom() {
        return this.dom;
    }

    public Integer getIdentity() {
        return this.identity;
    }

    public String getResident() {
        return this.resident;
    }

    public String getBirthplace() {
        return this.birthplace;
    }

    public String getOccupation() {
        return this.occupation;
    }

    public String getMarriage() {
        return this.marriage;
    }

    public String getNationality() {
        return this.nationality;
    }

    public String getCompany() {
        return this.company;
    }

    /**
     * Setters store the argument as is, with no trimming, case folding or checks, and they accept
     * null. Because equals compares exact text, setIdCode("A1") and setIdCode("a1 ") produce
     * objects that are not equal.
     */
    public Transfer setIdType(String idType) {
        this.idType = idType;
        return this;
    }

    public Transfer setIdCode(String idCode) {
        this.idCode = idCode;
        return this;
    }

    public Transfer setRoomSerial(String roomSerial) {
        this.roomSerial = roomSerial;
        return this;
    }

    /**
     * Integer setters make no range check, so any int value, including zero and negatives, is
     * stored and later compared by value.
     */
    public Transfer setRecordType(Integer recordType) {
        this.recordType = recordType;
        return this;
    }

    public Transfer setName(String name) {
        this.name = name;
        return this;
    }

    public Transfer setPhoto(String photo) {
        this.photo = photo;
        return this;
    }

    public Transfer setCharacter(Integer character) {
        this.character = character;
        return this;
    }

    public Transfer setRelation(String relation) {
        this.relation = relation;
        return this;
    }

    public Transfer setPurpose(String purpose) {
        this.purpose = purpose;
        return this;
    }

    public Transfer setComment(String comment) {
        this.comment = comment;
        return this;
    }

    public Transfer setRoomName(String roomName) {
        this.roomName = roomName;
        return this;
    }

    public Transfer setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
        return this;
    }

    public Transfer setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public Transfer setGender(Integer gender) {
        this.gender = gender;
        return this;
    }

    public Transfer setDutyZoneCode(String dutyZoneCode) {
        this.dutyZoneCode = dutyZoneCode;
        return this;
    }

    public Transfer setBirthday(String birthday) {
        this.birthday = birthday;
        return this;
    }

    public Transfer setEthnic(String ethnic) {
        this.ethnic = ethnic;
        return this;
    }

    public Transfer setDomAddress(String domAddress) {
        this.domAddress = domAddress;
        return this;
    }

    public Transfer setEducation(String education) {
        this.education = education;
        return this;
    }

    public Transfer setDom(String dom) {
        this.dom = dom;
        return this;
    }

    public Transfer setIdentity(Integer identity) {
        this.identity = identity;
        return this;
    }

    public Transfer setResident(String resident) {
        this.resident = resident;
        return this;
    }

    public Transfer setBirthplace(String birthplace) {
        this.birthplace = birthplace;
        return this;
    }

    public Transfer setOccupation(String occupation) {
        this.occupation = occupation;
        return this;
    }

    public Transfer setMarriage(String marriage) {
        this.marriage = marriage;
        return this;
    }

    public Transfer setNationality(String nationality) {
        this.nationality = nationality;
        return this;
    }

    public Transfer setCompany(String company) {
        this.company = company;
        return this;
    }

    /**
     * Compares all 28 fields one by one. Two nulls match, but null against a value does not.
     * Integer fields compare through equals, so boxed values outside the small-integer cache still
     * match by value.
     */
    public boolean equals(final Object o) {
        // A reference to the same object returns true at once, before any getter is called.
        if (o == this) return true;
        // instanceof is false for null, so equals(null) returns false instead of throwing.
        if (!(o instanceof Transfer)) return false;
        // This cast cannot fail, because the instanceof check above has already passed.
        final Transfer other = (Transfer) o;
        // canEqual lets a subclass that overrides it refuse equality with a plain Transfer, which
        // keeps equals symmetric in both directions.
        if (!other.canEqual(this)) return false;
        // Fields are read through getters rather than directly, so a subclass that overrides a
        // getter changes what equals compares.
        final Object this$idType = this.getIdType();
        final Object other$idType = other.getIdType();
        // Each check follows one pattern. If this side is null, the other side must be null too.
        // Otherwise String.equals decides, which is exact and case-sensitive, so "Ab" and "ab"
        // differ.
        if (this$idType == null ? other$idType != null : !this$idType.equals(other$idType)) return false;
        final Object this$idCode = this.getIdCode();
        final Object other$idCode = other.getIdCode();
        if (this$idCode == null ? other$idCode != null : !this$idCode.equals(other$idCode)) return false;
        final Object this$roomSerial = this.getRoomSerial();
        final Object other$roomSerial = other.getRoomSerial();
        if (this$roomSerial == null ? other$roomSerial != null : !this$roomSerial.equals(other$roomSerial))
            return false;
        final Object this$recordType = this.getRecordType();
        final Object other$recordType = other.getRecordType();
        if (this$recordType == null ? other$recordType != null : !this$recordType.equals(other$recordType))
            return false;
        final Object this$recordAt = this.getRecordAt();
        final Object other$recordAt = other.getRecordAt();
        // recordAt compares as text, so timestamps that format to the same second count as equal
        // here.
        if (this$recordAt == null ? other$recordAt != null : !this$recordAt.equals(other$recordAt)) return false;
        final Object this$name = this.getName();
        final Object other$name = other.getName();
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
        final Object this$photo = this.getPhoto();
        final Object other$photo = other.getPhoto();
        if (this$photo == null ? other$photo != null : !this$photo.equals(other$photo)) return false;
        final Object this$character = this.getCharacter();
        final Object other$character = other.getCharacter();
        if (this$character == null ? other$character != null : !this$character.equals(other$character)) return false;
        final Object this$relation = this.getRelation();
        final Object other$relation = other.getRelation();
        if (this$relation == null ? other$relation != null : !this$relation.equals(other$relation)) return false;
        final Object this$purpose = this.getPurpose();
        final Object other$purpose = other.getPurpose();
        if (this$purpose == null ? other$purpose != null : !this$purpose.equals(other$purpose)) return false;
        final Object this$comment = this.getComment();
        final Object other$comment = other.getComment();
        if (this$comment == null ? other$comment != null : !this$comment.equals(other$comment)) return false;
        final Object this$roomName = this.getRoomName();
        final Object other$roomName = other.getRoomName();
        if (this$roomName == null ? other$roomName != null : !this$roomName.equals(other$roomName)) return false;
        final Object this$districtCode = this.getDistrictCode();
        final Object other$districtCode = other.getDistrictCode();
        if (this$districtCode == null ? other$districtCode != null : !this$districtCode.equals(other$districtCode))
            return false;
        final Object this$mobile = this.getMobile();
        final Object other$mobile = other.getMobile();
        if (this$mobile == null ? other$mobile != null : !this$mobile.equals(other$mobile)) return false;
        final Object this$gender = this.getGender();
        final Object other$gender = other.getGender();
        if (this$gender == null ? other$gender != null : !this$gender.equals(other$gender)) return false;
        final Object this$dutyZoneCode = this.getDutyZoneCode();
        final Object other$dutyZoneCode = other.getDutyZoneCode();
        if (this$dutyZoneCode == null ? other$dutyZoneCode != null : !this$dutyZoneCode.equals(other$dutyZoneCode))
            return false;
        final Object this$birthday = this.getBirthday();
        final Object other$birthday = other.getBirthday();
        if (this$birthday == null ? other$birthday != null : !this$birthday.equals(other$birthday)) return false;
        final Object this$ethnic = this.getEthnic();
        final Object other$ethnic = other.getEthnic();
        if (this$ethnic == null ? other$ethnic != null : !this$ethnic.equals(other$ethnic)) return false;
        final Object this$domAddress = this.getDomAddress();
        final Object other$domAddress = other.getDomAddress();
        if (this$domAddress == null ? other$domAddress != null : !this$domAddress.equals(other$domAddress))
            return false;
        final Object this$education = this.getEducation();
        final Object other$education = other.getEducation();
        if (this$education == null ? other$education != null : !this$education.equals(other$education)) return false;
        final Object this$dom = this.getDom();
        final Object other$dom = other.getDom();
        if (this$dom == null ? other$dom != null : !this$dom.equals(other$dom)) return false;
        final Object this$identity = this.getIdentity();
        final Object other$identity = other.getIdentity();
        if (this$identity == null ? other$identity != null : !this$identity.equals(other$identity)) return false;
        final Object this$resident = this.getResident();
        final Object other$resident = other.getResident();
        if (this$resident == null ? other$resident != null : !this$resident.equals(other$resident)) return false;
        final Object this$birthplace = this.getBirthplace();
        final Object other$birthplace = other.getBirthplace();
        if (this$birthplace == null ? other$birthplace != null : !this$birthplace.equals(other$birthplace))
            return false;
        final Object this$occupation = this.getOccupation();
        final Object other$occupation = other.getOccupation();
        if (this$occupation == null ? other$occupation != null : !this$occupation.equals(other$occupation))
            return false;
        final Object this$marriage = this.getMarriage();
        final Object other$marriage = other.getMarriage();
        if (this$marriage == null ? other$marriage != null : !this$marriage.equals(other$marriage)) return false;
        final Object this$nationality = this.getNationality();
        final Object other$nationality = other.getNationality();
        if (this$nationality == null ? other$nationality != null : !this$nationality.equals(other$nationality))
            return false;
        final Object this$company = this.getCompany();
        final Object other$company = other.getCompany();
        if (this$company == null ? other$company != null : !this$company.equals(other$company)) return false;
        // Reaching this line means all 28 pairs matched. The order of the checks only decides how
        // soon a mismatch returns false, never the final answer.
        return true;
    }

    /**
     * As written it accepts any Transfer, subclass instances included, so only an override in a
     * subclass can narrow it.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof Transfer;
    }

    /**
     * This must use exactly the fields that equals compares, or equal objects could fall into
     * different hash buckets. Each step multiplies by 59 and adds the field's hash, or 43 for a
     * null. Int overflow wraps silently and does no harm. For an all-null object the first two
     * steps give 1*59+43 = 102, then 102*59+43 = 6061. Every field is mutable, so changing one
     * after the object is put in a HashSet, or used as a HashMap key, leaves it in the wrong
     * bucket where lookups no longer find it.
     */
    public int hashCode() {
        // PRIME and the 43 used for null are fixed constants. Changing either one changes every
        // hash, but equal objects still get equal hashes, because both objects go through the same
        // formula.
        final int PRIME = 59;
        int result = 1;
        final Object $idType = this.getIdType();
        result = result * PRIME + ($idType == null ? 43 : $idType.hashCode());
        final Object $idCode = this.getIdCode();
        result = result * PRIME + ($idCode == null ? 43 : $idCode.hashCode());
        final Object $roomSerial = this.getRoomSerial();
        result = result * PRIME + ($roomSerial == null ? 43 : $roomSerial.hashCode());
        final Object $recordType = this.getRecordType();
        // Integer.hashCode is the int value itself, so a recordType of 2 adds exactly 2 at this
        // step. String fields add String.hashCode, which depends only on their characters and is
        // the same on every run.
        result = result * PRIME + ($recordType == null ? 43 : $recordType.hashCode());
        final Object $recordAt = this.getRecordAt();
        // recordAt hashes its text, so two times formatted to the same second add the same amount
        // here, which matches how equals treats them.
        result = result * PRIME + ($recordAt == null ? 43 : $recordAt.hashCode());
        final Object $name = this.getName();
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        final Object $photo = this.getPhoto();
        result = result * PRIME + ($photo == null ? 43 : $photo.hashCode());
        final Object $character = this.getCharacter();
        result = result * PRIME + ($character == null ? 43 : $character.hashCode());
        final Object $relation = this.getRelation();
        result = result * PRIME + ($relation == null ? 43 : $relation.hashCode());
        final Object $purpose = this.getPurpose();
        result = result * PRIME + ($purpose == null ? 43 : $purpose.hashCode());
        final Object $comment = this.getComment();
        result = result * PRIME + ($comment == null ? 43 : $comment.hashCode());
        final Object $roomName = this.getRoomName();
        result = result * PRIME + ($roomName == null ? 43 : $roomName.hashCode());
        final Object $districtCode = this.getDistrictCode();
        result = result * PRIME + ($districtCode == null ? 43 : $districtCode.hashCode());
        final Object $mobile = this.getMobile();
        result = result * PRIME + ($mobile == null ? 43 : $mobile.hashCode());
        final Object $gender = this.getGender();
        result = result * PRIME + ($gender == null ? 43 : $gender.hashCode());
        final Object $dutyZoneCode = this.getDutyZoneCode();
        result = result * PRIME + ($dutyZoneCode == null ? 43 : $dutyZoneCode.hashCode());
        final Object $birthday = this.getBirthday();
        result = result * PRIME + ($birthday == null ? 43 : $birthday.hashCode());
        final Object $ethnic = this.getEthnic();
        result = result * PRIME + ($ethnic == null ? 43 : $ethnic.hashCode());
        final Object $domAddress = this.getDomAddress();
        result = result * PRIME + ($domAddress == null ? 43 : $domAddress.hashCode());
        final Object $education = this.getEducation();
        result = result * PRIME + ($education == null ? 43 : $education.hashCode());
        final Object $dom = this.getDom();
        result = result * PRIME + ($dom == null ? 43 : $dom.hashCode());
        final Object $identity = this.getIdentity();
        result = result * PRIME + ($identity == null ? 43 : $identity.hashCode());
        final Object $resident = this.getResident();
        result = result * PRIME + ($resident == null ? 43 : $resident.hashCode());
        final Object $birthplace = this.getBirthplace();
        result = result * PRIME + ($birthplace == null ? 43 : $birthplace.hashCode());
        final Object $occupation = this.getOccupation();
        result = result * PRIME + ($occupation == null ? 43 : $occupation.hashCode());
        final Object $marriage = this.getMarriage();
        result = result * PRIME + ($marriage == null ? 43 : $marriage.hashCode());
        final Object $nationality = this.getNationality();
        result = result * PRIME + ($nationality == null ? 43 : $nationality.hashCode());
        final Object $company = this.getCompany();
        result = result * PRIME + ($company == null ? 43 : $company.hashCode());
        // Overflow can leave the result negative, and a negative value is still a valid hash code.
        return result;
    }

    /**
     * Prints every field, including idCode, mobile, name, birthday and photo, so any log line
     * holding this object carries that personal data. Null fields print as "null".
     */
    public String toString() {
        // Fields print in declaration order, each through its value's own toString. A boxed
        // Integer prints as digits and recordAt prints its stored text, for example
        // recordAt=1970-01-01 00:00:01.
        return "Transfer(idType=" + this.getIdType() + ", idCode=" + this.getIdCode() + ", roomSerial=" + this.getRoomSerial() + ", recordType=" + this.getRecordType() + ", recordAt=" + this.getRecordAt() + ", name=" + this.getName() + ", photo=" + this.getPhoto() + ", character=" + this.getCharacter() + ", relation=" + this.getRelation() + ", purpose=" + this.getPurpose() + ", comment=" + this.getComment() + ", roomName=" + this.getRoomName() + ", districtCode=" + this.getDistrictCode() + ", mobile=" + this.getMobile() + ", gender=" + this.getGender() + ", dutyZoneCode=" + this.getDutyZoneCode() + ", birthday=" + this.getBirthday() + ", ethnic=" + this.getEthnic() + ", domAddress=" + this.getDomAddress() + ", education=" + this.getEducation() + ", dom=" + this.getDom() + ", identity=" + this.getIdentity() + ", resident=" + this.getResident() + ", birthplace=" + this.getBirthplace() + ", occupation=" + this.getOccupation() + ", marriage=" + this.getMarriage() + ", nationality=" + this.getNationality() + ", company=" + this.getCompany() + ")";
    }
}
