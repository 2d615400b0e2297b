package com.valdanix.nbgwfx.api.dto.response;

import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;
import java.util.List;

/**
 * Holds one series as separate lists. They are stored as given, and nothing here checks that they
 * share a length or that index i means the same moment in each.
 */
public class CureDTO {

    @ApiModelProperty("标识")
    private String name;
    @ApiModelProperty("时间")
    private List<LocalDateTime> localTimes;
    @ApiModelProperty("时间戳")
    private List<Long> longTimes;
    @ApiModelProperty("值")
    private List<String> values;
    @ApiModelProperty("黄海标高值")
    private List<String> huangs;
    @ApiModelProperty("绝对液位")
    private List<String> absLevels;

    public String getName() {
        return name;
    }

    public List<LocalDateTime> getLocalTimes() {
        return localTimes;
    }

    public List<Long> getLongTimes() {
        return longTimes;
    }

    public List<String> getValues() {
        return values;
    }

    public List<String> getHuangs() {
        return huangs;
    }

    public List<String> getAbsLevels() {
        return absLevels;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Setters keep the caller's list itself, not a copy. Later changes to that list show through
     * the getters, equals and hashCode.
     */
    public void setLocalTimes(List<LocalDateTime> localTimes) {
        this.localTimes = localTimes;
    }

    public void setLongTimes(List<Long> longTimes) {
        this.longTimes = longTimes;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

    public void setHuangs(List<String> huangs) {
        this.huangs = huangs;
    }

    public void setAbsLevels(List<String> absLevels) {
        this.absLevels = absLevels;
    }

    /**
     * Lists compare element by element in order, so the same points in another order are unequal.
     * Two null fields count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof CureDTO)) return false;
        final CureDTO other = (CureDTO) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$name = this.getName();
        final Object other$name = other.getName();
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
        final Object this$localTimes = this.getLocalTimes();
        final Object other$localTimes = other.getLocalTimes();
        if (this$localTimes == null ? other$localTimes != null : !this$localTimes.equals(other$localTimes))
            return false;
        final Object this$longTimes = this.getLongTimes();
        final Object other$longTimes = other.getLongTimes();
        if (this$longTimes == null ? other$longTimes != null : !this$longTimes.equals(other$longTimes)) return false;
        final Object this$values = this.getValues();
        final Object other$values = other.getValues();
        if (this$values == null ? other$values != null : !this$values.equals(other$values)) return false;
        final Object this$huangs = this.getHuangs();
        final Object other$huangs = other.getHuangs();
        if (this$huangs == null ? other$huangs != null : !this$huangs.equals(other$huangs)) return false;
        final Object this$absLevels = this.getAbsLevels();
        final Object other$absLevels = other.getAbsLevels();
        if (this$absLevels == null ? other$absLevels != null : !this$absLevels.equals(other$absLevels)) return false;
        return true;
    }

    /**
     * A subclass can override this to refuse CureDTO peers, which keeps equals symmetric when both
     * sides are compared.
     */
    protected boolean canEqual(Object other) {
        return other instanceof CureDTO;
    }

    /**
     * This reads the live lists, so changing one after the object is used as a hash key strands it
     * under its old hash. With all six fields null, each step adds 43 and the int wraps, giving
     * 437864549.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $name = this.getName();
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        final Object $localTimes = this.getLocalTimes();
        result = result * PRIME + ($localTimes == null ? 43 : $localTimes.hashCode());
        final Object $longTimes = this.getLongTimes();
        result = result * PRIME + ($longTimes == null ? 43 : $longTimes.hashCode());
        final Object $values = this.getValues();
        result = result * PRIME + ($values == null ? 43 : $values.hashCode());
        final Object $huangs = this.getHuangs();
        result = result * PRIME + ($huangs == null ? 43 : $huangs.hashCode());
        final Object $absLevels = this.getAbsLevels();
        result = result * PRIME + ($absLevels == null ? 43 : $absLevels.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "CureDTO(name=" + this.getName() + ", localTimes=" + this.getLocalTimes() + ", longTimes=" + this.getLongTimes() + ", values=" + this.getValues() + ", huangs=" + this.getHuangs() + ", absLevels=" + this.getAbsLevels() + ")";
    }
}
