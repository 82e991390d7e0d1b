/*
 * Immutable request and response DTOs for reading and editing an order's header: a request naming
 * an order, a header holding its fields with per-field edit rules and its product types, and an
 * edit request carrying changed field values and product types. Most response types come in pairs,
 * an internal DTO and a View DTO, and the to...View methods convert top-down.
 * OrderDetailHeaderInfoDTO converts its type of order, each field and its product type block, and
 * each edit info collapses its key-value pairs into distinct values. Jackson deserializes every
 * class through its Lombok builder with snake_case names, and null fields are left out of the JSON
 * it writes.
 */
package obvizo.orders.orderdetails;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NonNull;
import lombok.Value;

import n_planning_tool_dtos.AccountDTOs;

import obvizo.orders.OrderFieldDTOs;
import obvizo.orders.ids.OTLIds;
import obvizo.orders.orderlisting.OrderListingDTOs;
import obvizo.orders.otldtos.OTLDTOs;
import obvizo.producttype.ProductTypeDTOs;
import obvizo.source.Source;
import obvizo.source.WithAccountId;
import obvizo.source.WithAccountIdAndSource;

import utils.serialization.OrderFieldSerializationUtils;

/**
 * Serves only as a namespace: classes and enums nested in an interface are implicitly public and
 * static, so callers refer to them as OrderDetailsHeaderDTOs.X.
 */
public interface OrderDetailsHeaderDTOs {

  /**
   * As the name suggest, this dto contains the request to fetch the header information of a
   * particular order
   */
  @Value
  @Builder
  @JsonIgnoreProperties(ignoreUnknown = true)
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonInclude(JsonInclude.Include.NON_NULL)
  @JsonDeserialize(builder = OrderDetailHeaderRequestDTO.OrderDetailHeaderRequestDTOBuilder.class)
  class OrderDetailHeaderRequestDTO implements WithAccountId {

    AccountDTOs.AccountId accountId;

    OTLDTOs.OTLIdDTO request;
    /**
     * A primitive, so a request whose JSON lacks user_has_order_write_access is built with false.
     */
    boolean userHasOrderWriteAccess;

    @Override
    public AccountDTOs.AccountId getAccountId() {
      return accountId;
    }

    /**
     * Left empty on purpose: Lombok fills in the builder, and these annotations let Jackson call
     * its setter-like methods by bare field name, map snake_case keys onto them and skip unknown
     * keys. The other builder classes in this interface work the same way.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    public static class OrderDetailHeaderRequestDTOBuilder {
    }
  }

  /**
   * Denotes information about order field, containing whether the field is editable and it's
   * information
   */
  @Value
  @Builder
  @JsonIgnoreProperties(ignoreUnknown = true)
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonInclude(JsonInclude.Include.NON_NULL)
  @JsonDeserialize(builder = OrderFieldDTOWithEditableFlag.OrderFieldDTOWithEditableFlagBuilder.class)
  class OrderFieldDTOWithEditableFlag {

    // The information about the field
    @NonNull
    OrderListingDTOs.OrderFieldDTO orderField;

    // In what way is this field editable and information about how it is editable
    OrderFieldEditInfoDTO editInfo;

    public OrderFieldViewDTOWithEditableFlag toOrderFieldViewDTOWithEditableFlag() {
      return new OrderFieldViewDTOWithEditableFlag(orderField.toOrderFieldViewDTO(),
          editInfo == null ? null : editInfo.toOrderFieldEditInfoViewDTO());
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    public static class OrderFieldDTOWithEditableFlagBuilder {
    }
  }

  /**
   * View counterpart of OrderFieldDTOWithEditableFlag, holding the field's view form and the edit
   * info reduced to distinct values.
   */
  @Value
  @Builder
  @JsonIgnoreProperties(ignoreUnknown = true)
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonInclude(JsonInclude.Include.NON_NULL)
  @JsonDeserialize(builder = OrderFieldViewDTOWithEditableFlag.OrderFieldViewDTOWithEditableFlagBuilder.class)
  class OrderFieldViewDTOWithEditableFlag {

    @NonNull
    OrderListingDTOs.OrderFieldViewDTO orderField;
    OrderFieldEditInfoViewDTO editInfo;

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    public static class OrderFieldViewDTOWithEditableFlagBuilder {
    }
  }

  /**
   * It is same as {@link OrderFieldDTOWithEditableFlag} but with
   * {@link OrderListingDTOs.OrderFieldKeyInfoDTO} instead of the value of the field
   */
  @Value
  @Builder
  @JsonIgnoreProperties(ignoreUnknown = true)
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonInclude(JsonInclude.Include.NON_NULL)
  @JsonDeserialize(builder = OrderFieldInfoDTOWithEditableFlag.OrderFieldInfoDTOWithEditableFlagBuilder.class)
  class OrderFieldInfoDTOWithEditableFlag {

    @NonNull
    OrderListingDTOs.OrderFieldKeyInfoDTO orderFieldKeyInfo;

    OrderFieldEditInfoDTO editInfo;

    /**
     * orderFieldKeyInfo is passed through unchanged because both classes use the same key-info
     * type. Only editInfo is converted, and null stays null.
     */
    public OrderFieldInfoViewDTOWithEditableFlag toOrderFieldInfoViewDTOWithEditableFlag() {
      return new OrderFieldInfoViewDTOWithEditableFlag(orderFieldKeyInfo,
          editInfo == null ? null : editInfo.toOrderFieldEditInfoViewDTO());
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    public static class OrderFieldInfoDTOWithEditableFlagBuilder {
    }
  }

  /**
   * Target of toOrderFieldInfoViewDTOWithEditableFlag; it differs from its source only in the type
   * of editInfo.
   */
  @Value
  @Builder
  @JsonIgnoreProperties(ignoreUnknown = true)
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonInclude(JsonInclude.Include.NON_NULL)
  @JsonDeserialize(builder = OrderFieldInfoViewDTOWithEditableFlag.OrderFieldInfoViewDTOWithEditableFlagBuilder.class)
  class OrderFieldInfoViewDTOWithEditableFlag {

    @NonNull
    OrderListingDTOs.OrderFieldKeyInfoDTO orderFieldKeyInfo;
    OrderFieldEditInfoViewDTO editInfo;

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    public static class OrderFieldInfoViewDTOWithEditableFlagBuilder {
    }
  }

  /**
   * The type of input used to edit a particular field.
   */
  enum OrderFieldEditInputType {
    /**
     * With no custom mapping, Jackson writes these constants by name, such as "INPUT".
     */
    INPUT,
    DROPDOWN
  }

  /**
   * The kind of value that is entered when editing a field
   */
  @AllArgsConstructor
  enum OrderFieldEditInputSubType {
    /**
     * Each constant carries the lowercase string that Jackson writes in its place, such as "date"
     * for DATE.
     */
    TEXT("text"),
    DATE("date"),
    NUMBER("number");

    private final String asString;

    @Override
    @JsonValue
    public String toString() {
      return this.asString;
    }
  }

  /**
   * This is the information about how the field can be edited. It contains whether the field is
   * editable, then it's mode of edit with it's values
   */
  @Value
  @Builder
  @JsonIgnoreProperties(ignoreUnknown = true)
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonInclude(JsonInclude.Include.NON_NULL)
  @JsonDeserialize(builder = OrderFieldEditInfoDTO.OrderFieldEditInfoDTOBuilder.class)
  class OrderFieldEditInfoDTO {

    /**
     * Meaningful on its own: nonEditable() leaves every other field null.
     */
    boolean editable;

    OrderFieldEditInputType inputType;
    OrderFieldEditInputSubType inputSubType;

    // The key-value pairs whose values are offered when editing
    List<OrderFieldDTOs.OFieldKV<? extends OrderFieldDTOs.OFieldV>> kvs;

    /**
     * inputType, inputSubType and kvs are null, and so is getValues(), so NON_NULL drops them all
     * and the JSON carries only editable: false.
     */
    public static OrderFieldEditInfoDTO nonEditable() {
      return new OrderFieldEditInfoDTO(false, null, null, null);
    }

    /**
     * Jackson sees both this method and the Lombok getter for kvs, so serialized edit info carries
     * kvs and the derived values list. On input, values has no builder method and is skipped
     * because of ignoreUnknown.
     */
    @JsonProperty("values")
    public List<OrderFieldDTOs.OFieldV> getValues() {
      // If there are no values set, return as null, which will make it not present in the json
      // produced
      if (kvs == null) {
        // Null rather than an empty list, so that NON_NULL omits the key. An empty kvs gives an
        // empty list instead, which is still written as [].
        return null;
      }
      // Essentially, get the distinct OFieldV from all the OFieldKV's
      return kvs.stream()
          .map(OrderFieldDTOs.OFieldKV::getV)
          .distinct()
          .collect(Collectors.toList());
    }

    /**
     * values is computed here, at conversion time, through getValues(); the keys in kvs do not
     * reach the view. For example, kvs [(a,X),(b,X),(c,Y)] becomes values [X,Y].
     */
    public OrderFieldEditInfoViewDTO toOrderFieldEditInfoViewDTO() {
      return new OrderFieldEditInfoViewDTO(
          editable,
          inputType,
          inputSubType,
          getValues()
      );
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    public static class OrderFieldEditInfoDTOBuilder {
    }
  }

  /**
   * Client-facing form of OrderFieldEditInfoDTO, holding distinct values in place of key-value
   * pairs.
   */
  @Value
  @Builder
  @JsonIgnoreProperties(ignoreUnknown = true)
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonInclude(JsonInclude.Include.NON_NULL)
  @JsonDeserialize(builder = OrderFieldEditInfoViewDTO.OrderFieldEditInfoViewDTOBuilder.class)
  class OrderFieldEditInfoViewDTO {

    boolean editable;

    OrderFieldEditInputType inputType;
    OrderFieldEditInputSubType inputSubType;

    // The distinct values offered when editing
    List<OrderFieldDTOs.OFieldV> values;

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    public static class OrderFieldEditInfoViewDTOBuilder {
    }
  }

  @Value
  @Builder
  @JsonInclude(JsonInclude.Include.NON_NULL)
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonDeserialize(builder = ProductTypeHeaderInfoAndValuesDTO.ProductTypeHeaderInfoAndValuesDTOBuilder.class)
  class ProductTypeHeaderInfoAndValuesDTO {

    // The display names and header key names which are editable
    @NonNull
    List<OrderFieldInfoDTOWithEditableFlag> headerInfo;

    // The list of product types
    @NonNull
    List<ProductTypeDTOs.ProductTypeInfoDTO> productTypes;

    public ProductTypeHeaderInfoAndValuesViewDTO toProductTypeHeaderInfoAndValuesViewDTO() {
      List<OrderFieldInfoViewDTOWithEditableFlag> headerInfoView = headerInfo.stream().map(
          OrderFieldInfoDTOWithEditableFlag::toOrderFieldInfoViewDTOWithEditableFlag).collect(
          Collectors.toList());
      return new ProductTypeHeaderInfoAndValuesViewDTO(headerInfoView, productTypes);
    }

    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    public static class ProductTypeHeaderInfoAndValuesDTOBuilder {
    }
  }

  /**
   * Same shape as its source, but the header entries are in view form.
   */
  @Value
  @Builder
  @JsonInclude(JsonInclude.Include.NON_NULL)
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonDeserialize(builder = ProductTypeHeaderInfoAndValuesViewDTO.ProductTypeHeaderInfoAndValuesViewDTOBuilder.class)
  class ProductTypeHeaderInfoAndValuesViewDTO {

    // The display names and header key names which are editable
    @NonNull
    List<OrderFieldInfoViewDTOWithEditableFlag> headerInfo;

    // The list of product types
    @NonNull
    List<ProductTypeDTOs.ProductTypeInfoDTO> productTypes;

    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    public static class ProductTypeHeaderInfoAndValuesViewDTOBuilder {
    }
  }

  @Value
  @Builder
  @JsonIgnoreProperties(ignoreUnknown = true)
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonInclude(JsonInclude.Include.NON_NULL)
  @JsonDeserialize(builder = OrderDetailHeaderInfoDTO.OrderDetailHeaderInfoDTOBuilder.class)
  class OrderDetailHeaderInfoDTO {

    // OTL id of the order
    OTLIds.OTLId otlId;

    // The OTL id shown to users
    OTLIds.UserOTLId userOtlId;

    // The type of order
    OrderFieldDTOWithEditableFlag typeOfOrder;

    // The various field info for this order
    List<OrderFieldDTOWithEditableFlag> orderFieldsInfo;

    // Information about the product types for this order
    ProductTypeHeaderInfoAndValuesDTO productTypeInfo;

    public OrderDetailHeaderInfoViewDTO toOrderDetailHeaderInfoViewDTO() {
      List<OrderFieldViewDTOWithEditableFlag> orderFieldsInfoView = orderFieldsInfo.stream().map(
          OrderFieldDTOWithEditableFlag::toOrderFieldViewDTOWithEditableFlag).collect(
          Collectors.toList());
      // The two ids are passed through as they are; only the field and product type parts have
      // view forms.
      return new OrderDetailHeaderInfoViewDTO(otlId, userOtlId,
          typeOfOrder.toOrderFieldViewDTOWithEditableFlag(), orderFieldsInfoView,
          productTypeInfo.toProductTypeHeaderInfoAndValuesViewDTO());
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    public static class OrderDetailHeaderInfoDTOBuilder {
    }
  }

  /**
   * All fields are optional here; any that are null are left out of the JSON.
   */
  @Value
  @Builder
  @JsonIgnoreProperties(ignoreUnknown = true)
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonInclude(JsonInclude.Include.NON_NULL)
  @JsonDeserialize(builder = OrderDetailHeaderInfoViewDTO.OrderDetailHeaderInfoViewDTOBuilder.class)
  class OrderDetailHeaderInfoViewDTO {

    OTLIds.OTLId otlId;
    OTLIds.UserOTLId userOtlId;
    OrderFieldViewDTOWithEditableFlag typeOfOrder;
    List<OrderFieldViewDTOWithEditableFlag> orderFieldsInfo;
    ProductTypeHeaderInfoAndValuesViewDTO productTypeInfo;

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    public static class OrderDetailHeaderInfoViewDTOBuilder {
    }
  }

  /**
   * The request to change details value of an entry
   */
  @Value
  @Builder
  @JsonIgnoreProperties(ignoreUnknown = true)
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonInclude(JsonInclude.Include.NON_NULL)
  @JsonDeserialize(builder = OrderOTLEditRequestDTO.OrderOTLEditRequestDTOBuilder.class)
  class OrderOTLEditRequestDTO implements WithAccountIdAndSource {

    /**
     * The explicit name matches what the snake_case strategy would produce anyway, so renaming the
     * field keeps the JSON key account_id.
     */
    @JsonProperty("account_id")
    @NonNull
    AccountDTOs.AccountId accountId;

    // The source of the request
    @NonNull
    Source source;

    OrderOTLEditRequestPDTO request;

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    public static class OrderOTLEditRequestDTOBuilder {
    }
  }

  /**
   * fields is keyed by OrderField objects, which Jackson cannot read from JSON object keys by
   * itself, so that one property goes through OrderFieldKVMapDeserializer. otlId and productTypes
   * must be present, or the build fails.
   */
  @Value
  @Builder
  @JsonIgnoreProperties(ignoreUnknown = true)
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonInclude(JsonInclude.Include.NON_NULL)
  @JsonDeserialize(builder = OrderOTLEditRequestPDTO.OrderOTLEditRequestPDTOBuilder.class)
  class OrderOTLEditRequestPDTO {

    // OTLId of the order that needs to be changed
    @NonNull
    OTLIds.OTLId otlId;

    // The updated values of the fields
    @JsonDeserialize(using = OrderFieldSerializationUtils.OrderFieldKVMapDeserializer.class)
    Map<OrderFieldDTOs.OrderField, OrderFieldDTOs.OFieldV> fields;

    // The updated list of product types
    @NonNull
    List<ProductTypeDTOs.ProductTypeInfoDTO> productTypes;

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    public static class OrderOTLEditRequestPDTOBuilder {
    }
  }
}
