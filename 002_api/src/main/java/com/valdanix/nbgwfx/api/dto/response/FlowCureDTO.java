package com.valdanix.nbgwfx.api.dto.response;

import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;
import java.util.List;

/**
 * Groups flow, speed and level readings for one point as separate lists. Nothing here ties their
 * lengths or positions to localTimes.
 */
public class FlowCureDTO {

    @ApiModelProperty("监测点编号")
    private String code;

    @ApiModelProperty("监测点类型")
    private String type;

    @ApiModelProperty("时间")
    private List<LocalDateTime> localTimes;

    @ApiModelProperty("流量")
    private List<String> flows;

    @ApiModelProperty("流速")
    private List<String> speeds;

    @ApiModelProperty("液位")
    private List<String> waterLevels;

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    /**
     * Getters hand out the stored list itself, so edits made through them change this object's
     * equality and hash.
     */
    public List<LocalDateTime> getLocalTimes() {
        return localTimes;
    }

    public List<String> getFlows() {
        return flows;
    }

    public List<String> getSpeeds() {
        return speeds;
    }

    public List<String> getWaterLevels() {
        return waterLevels;
    }

    /**
     * Both code and type take part, so the same readings under another type are unequal. List
     * order matters.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof FlowCureDTO)) return false;
        final FlowCureDTO other = (FlowCureDTO) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$code = this.getCode();
        final Object other$code = other.getCode();
        if (this$code == null ? other$code != null : !this$code.equals(other$code)) return false;
        final Object this$type = this.getType();
        final Object other$type = other.getType();
        if (this$type == null ? other$type != null : !this$type.equals(other$type)) return false;
        final Object this$localTimes = this.getLocalTimes();
        final Object other$localTimes = other.getLocalTimes();
        if (this$localTimes == null ? other$localTimes != null : !this$localTimes.equals(other$localTimes))
            return false;
        final Object this$flows = this.getFlows();
        final Object other$flows = other.getFlows();
        if (this$flows == null ? other$flows != null : !this$flows.equals(other$flows)) return false;
        final Object this$speeds = this.getSpeeds();
        final Object other$speeds = other.getSpeeds();
        if (this$speeds == null ? other$speeds != null : !this$speeds.equals(other$speeds)) return false;
        final Object this$waterLevels = this.getWaterLevels();
        final Object other$waterLevels = other.getWaterLevels();
        if (this$waterLevels == null ? other$waterLevels != null : !this$waterLevels.equals(other$waterLevels))
            return false;
        return true;
    }

    /**
     * Checked from the other side so that a subclass that narrows equality is not equal one way
     * only.
     */
    protected boolean canEqual(Object other) {
        return other instanceof FlowCureDTO;
    }

    /**
     * Same scheme as CureDTO with six fields. All null gives 437864549 after int wraparound. A
     * list changed while used as a key moves the hash.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $code = this.getCode();
        result = result * PRIME + ($code == null ? 43 : $code.hashCode());
        final Object $type = this.getType();
        result = result * PRIME + ($type == null ? 43 : $type.hashCode());
        final Object $localTimes = this.getLocalTimes();
        result = result * PRIME + ($localTimes == null ? 43 : $localTimes.hashCode());
        final Object $flows = this.getFlows();
        result = result * PRIME + ($flows == null ? 43 : $flows.hashCode());
        final Object $speeds = this.getSpeeds();
        result = result * PRIME + ($speeds == null ? 43 : $speeds.hashCode());
        final Object $waterLevels = this.getWaterLevels();
        result = result * PRIME + ($waterLevels == null ? 43 : $waterLevels.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "FlowCureDTO(code=" + this.getCode() + ", type=" + this.getType() + ", localTimes=" + this.getLocalTimes() + ", flows=" + this.getFlows() + ", speeds=" + this.getSpeeds() + ", waterLevels=" + this.getWaterLevels() + ")";
    }

    /**
     * Stores the reference passed in, which may be null; equals, hashCode and toString all accept
     * null fields.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLocalTimes(List<LocalDateTime> localTimes) {
        this.localTimes = localTimes;
    }

    public void setFlows(List<String> flows) {
        this.flows = flows;
    }

    public void setSpeeds(List<String> speeds) {
        this.speeds = speeds;
    }

    public void setWaterLevels(List<String> waterLevels) {
        this.waterLevels = waterLevels;
    }
}
