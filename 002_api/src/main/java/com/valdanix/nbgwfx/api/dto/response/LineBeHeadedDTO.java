package com.valdanix.nbgwfx.api.dto.response;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;

import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;

public class LineBeHeadedDTO {
    /**
     * Every column gets the same width of 20, set per field rather than on the class, so a new
     * field needs its own width or it falls back to the default.
     */
    @ColumnWidth(20)
    @ExcelProperty(value = "终点编号")
    @ApiModelProperty(value = "终点编号")
    private String pointCode;

    @ColumnWidth(20)
    @ExcelProperty(value = "特征点类型")
    @ApiModelProperty(value = "特征点类型")
    private String feature;

    @ColumnWidth(20)
    @ExcelProperty(value = "附属物类型")
    @ApiModelProperty(value = "附属物类型")
    private String appendant;

    @ColumnWidth(20)
    @ExcelProperty(value = "管段编号")
    @ApiModelProperty(value = "管段编号")
    private String lineCode;

    @ColumnWidth(20)
    @ExcelProperty(value = "所在道路")
    @ApiModelProperty(value = "所在道路")
    private String roadName;

    @ColumnWidth(20)
    @ExcelProperty(value = "权属单位")
    @ApiModelProperty(value = "权属单位")
    private String ownershipUnit;

    /**
     * The value is a full LocalDateTime, so the time of day travels with it into equals and the
     * sheet cell.
     */
    @ColumnWidth(20)
    @ExcelProperty(value = "探测日期")
    @ApiModelProperty(value = "探测日期")
    private LocalDateTime detectDate;

    public String getPointCode() {
        return pointCode;
    }

    public String getFeature() {
        return feature;
    }

    public String getAppendant() {
        return appendant;
    }

    public String getLineCode() {
        return lineCode;
    }

    public String getRoadName() {
        return roadName;
    }

    public String getOwnershipUnit() {
        return ownershipUnit;
    }

    public LocalDateTime getDetectDate() {
        return detectDate;
    }

    public void setPointCode(String pointCode) {
        this.pointCode = pointCode;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public void setAppendant(String appendant) {
        this.appendant = appendant;
    }

    public void setLineCode(String lineCode) {
        this.lineCode = lineCode;
    }

    public void setRoadName(String roadName) {
        this.roadName = roadName;
    }

    public void setOwnershipUnit(String ownershipUnit) {
        this.ownershipUnit = ownershipUnit;
    }

    public void setDetectDate(LocalDateTime detectDate) {
        this.detectDate = detectDate;
    }

    /**
     * Compares all seven fields, detectDate down to its full precision. Two rows that differ only
     * by seconds in detectDate are unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof LineBeHeadedDTO)) return false;
        final LineBeHeadedDTO other = (LineBeHeadedDTO) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$pointCode = this.getPointCode();
        final Object other$pointCode = other.getPointCode();
        if (this$pointCode == null ? other$pointCode != null : !this$pointCode.equals(other$pointCode)) return false;
        final Object this$feature = this.getFeature();
        final Object other$feature = other.getFeature();
        if (this$feature == null ? other$feature != null : !this$feature.equals(other$feature)) return false;
        final Object this$appendant = this.getAppendant();
        final Object other$appendant = other.getAppendant();
        if (this$appendant == null ? other$appendant != null : !this$appendant.equals(other$appendant)) return false;
        final Object this$lineCode = this.getLineCode();
        final Object other$lineCode = other.getLineCode();
        if (this$lineCode == null ? other$lineCode != null : !this$lineCode.equals(other$lineCode)) return false;
        final Object this$roadName = this.getRoadName();
        final Object other$roadName = other.getRoadName();
        if (this$roadName == null ? other$roadName != null : !this$roadName.equals(other$roadName)) return false;
        final Object this$ownershipUnit = this.getOwnershipUnit();
        final Object other$ownershipUnit = other.getOwnershipUnit();
        if (this$ownershipUnit == null ? other$ownershipUnit != null : !this$ownershipUnit.equals(other$ownershipUnit))
            return false;
        final Object this$detectDate = this.getDetectDate();
        final Object other$detectDate = other.getDetectDate();
        if (this$detectDate == null ? other$detectDate != null : !this$detectDate.equals(other$detectDate))
            return false;
        return true;
    }

    /**
     * Lets a subclass opt out of equality with plain LineBeHeadedDTO so that a.equals(b) and
     * b.equals(a) agree.
     */
    protected boolean canEqual(Object other) {
        return other instanceof LineBeHeadedDTO;
    }

    /**
     * Seven fields, 59 as multiplier and 43 for null. With every field null the int wraps, and the
     * result is 64204658.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $pointCode = this.getPointCode();
        result = result * PRIME + ($pointCode == null ? 43 : $pointCode.hashCode());
        final Object $feature = this.getFeature();
        result = result * PRIME + ($feature == null ? 43 : $feature.hashCode());
        final Object $appendant = this.getAppendant();
        result = result * PRIME + ($appendant == null ? 43 : $appendant.hashCode());
        final Object $lineCode = this.getLineCode();
        result = result * PRIME + ($lineCode == null ? 43 : $lineCode.hashCode());
        final Object $roadName = this.getRoadName();
        result = result * PRIME + ($roadName == null ? 43 : $roadName.hashCode());
        final Object $ownershipUnit = this.getOwnershipUnit();
        result = result * PRIME + ($ownershipUnit == null ? 43 : $ownershipUnit.hashCode());
        final Object $detectDate = this.getDetectDate();
        result = result * PRIME + ($detectDate == null ? 43 : $detectDate.hashCode());
        return result;
    }

    /**
     * Null fields print as "null", and detectDate prints in LocalDateTime's ISO-style text.
     */
    @Override
    public String toString() {
        return "LineBeHeadedDTO(pointCode=" + this.getPointCode() + ", feature=" + this.getFeature() + ", appendant=" + this.getAppendant() + ", lineCode=" + this.getLineCode() + ", roadName=" + this.getRoadName() + ", ownershipUnit=" + this.getOwnershipUnit() + ", detectDate=" + this.getDetectDate() + ")";
    }
}
