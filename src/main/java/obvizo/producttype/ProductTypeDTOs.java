/*
 * Immutable JSON payloads for product-type data, read by Jackson through their Lombok builders and
 * written in snake_case with null fields left out. ProductTypeInfoDTO pairs one product type with
 * its SMV, and OrderedProductTypeInputsDTO holds lists of order field values for types and SMVs.
 */
package obvizo.producttype;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.PropertyNamingStrategy.SnakeCaseStrategy;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.NonNull;
import lombok.ToString;
import lombok.Value;

import obvizo.orders.OrderFieldDTOs;

public interface ProductTypeDTOs
{
  @Value
  @AllArgsConstructor
  @EqualsAndHashCode
  @ToString
  @Builder(buildMethodName = "build")
  @JsonIgnoreProperties(ignoreUnknown = true)
  @JsonDeserialize(builder = ProductTypeInfoDTO.ProductTypeInfoDTOBuilder.class)
  @JsonNaming(SnakeCaseStrategy.class)
  @JsonInclude(JsonInclude.Include.NON_NULL)
  public static class ProductTypeInfoDTO
  {
    /**
     * Required: a missing or null product_type makes the constructor behind build() throw
     * NullPointerException.
     */
    @JsonProperty("product_type")
    @NonNull
    String productType;

    /**
     * Primitive, so an absent smv reads as 0.0 and is always written, since NON_NULL cannot drop
     * it.
     */
    @JsonProperty("smv")
    double smv;

    public static ProductTypeInfoDTO.ProductTypeInfoDTOBuilder builder(){
      return new ProductTypeInfoDTO.ProductTypeInfoDTOBuilder();
    }

    /**
     * Deserialization runs through this builder, so its ignoreUnknown is what skips extra
     * properties, and Lombok's setters carry bare field names.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonPOJOBuilder(buildMethodName = "build", withPrefix = "")
    @JsonNaming(SnakeCaseStrategy.class)
    public static class ProductTypeInfoDTOBuilder{}
  }


  @Value
  @AllArgsConstructor
  @EqualsAndHashCode
  @ToString
  @Builder(buildMethodName = "build")
  @JsonDeserialize(builder = OrderedProductTypeInputsDTO.OrderedProductTypeInputsDTOBuilder.class)
  @JsonNaming(SnakeCaseStrategy.class)
  @JsonInclude(JsonInclude.Include.NON_NULL)
  public static class OrderedProductTypeInputsDTO
  {
    /**
     * Required: a null list makes build() throw NullPointerException.
     */
    @NonNull
    List<OrderFieldDTOs.StringOFieldV> types;

    /**
     * Optional: when left null it is dropped from serialized output.
     */
    List<OrderFieldDTOs.DoubleOFieldV> smvs;

    public static OrderedProductTypeInputsDTO.OrderedProductTypeInputsDTOBuilder builder(){
      return new OrderedProductTypeInputsDTO.OrderedProductTypeInputsDTOBuilder();
    }

    /**
     * This builder lacks ignoreUnknown, so unknown JSON properties fail under Jackson's default
     * settings.
     */
    @JsonPOJOBuilder(buildMethodName = "build", withPrefix = "")
    @JsonNaming(SnakeCaseStrategy.class)
    public static class OrderedProductTypeInputsDTOBuilder{}
  }
}
