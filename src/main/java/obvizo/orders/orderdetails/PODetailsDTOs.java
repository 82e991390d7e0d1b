/*
 * Immutable request and response shapes for viewing and editing order items grouped under an OTL
 * id, read from and written as snake_case JSON. Most request types pair an outer object carrying
 * the account id (and, for edits, a Source) with an inner payload naming the OTL id and the item
 * hash to act on. Every class follows one pattern: Lombok makes it immutable with a builder, and
 * Jackson deserializes through that builder, so a missing required field fails when build runs
 * instead of leaving a null. The only behaviour beyond data is converting a listing into its view
 * form.
 */
package obvizo.orders.orderdetails;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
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
import n_planning_tool_dtos.AccountDTOs.AccountId;
import n_planning_tool_dtos.PermissionDTOs;

import obvizo.orders.OrderFieldDTOs.OFieldV;
import obvizo.orders.OrderFieldDTOs.OrderField;
import obvizo.orders.ids.OTLIds;
import obvizo.orders.ids.OTLIds.OTLId;
import obvizo.orders.orderdetails.OrderDetailsHeaderDTOs.OrderFieldInfoDTOWithEditableFlag;
import obvizo.orders.orderdetails.OrderDetailsHeaderDTOs.OrderFieldInfoViewDTOWithEditableFlag;
import obvizo.orders.orderhash.OrderHashDTOs.OrderPreColorLevelMinusProductTypeHash;
import obvizo.orders.otldtos.OTLDTOs;
import obvizo.source.Source;
import obvizo.source.WithAccountId;
import obvizo.source.WithAccountIdAndSource;

import utils.serialization.OrderFieldSerializationUtils.OrderFieldKVMapDeserializer;

/**
 * Serves only as a namespace: nested classes in an interface are implicitly static, and the one
 * constant is implicitly public static final.
 */
public interface PODetailsDTOs {
  /**
   * JSON key under which PODetailsListingItem writes and reads its hash, kept as a constant so the
   * annotation refers to one definition.
   */
  String ID = "id";

  /**
   * Request for a listing view. Jackson builds it through the nested builder, mapping snake_case
   * keys such as account_id and factory_ids onto builder methods. Unknown keys are skipped, and
   * null fields are left out when written.
   */
  @Value
  @AllArgsConstructor
  @Builder
  @JsonIgnoreProperties(ignoreUnknown = true)
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonInclude(JsonInclude.Include.NON_NULL)
  @JsonDeserialize(builder = PODetailsViewRequestDTO.PODetailsViewRequestDTOBuilder.class)
  public static class PODetailsViewRequestDTO implements WithAccountId {
    @NonNull AccountDTOs.AccountId accountId;
    @NonNull OTLDTOs.OTLIdDTO request;
    @NonNull PermissionDTOs.PlanningRole role;
    List<AccountDTOs.FactoryId> factoryIds;

    /**
     * Left empty for Lombok to fill. It exists so the Jackson annotations can sit on the generated
     * builder, whose setters carry no prefix and whose finishing method is build. Each builder
     * below follows the same pattern.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    public static class PODetailsViewRequestDTOBuilder {

    }
  }

  /**
   * Listing as held before conversion: field info with edit flags plus one item per order row.
   * toPoDetailsListingViewDTO turns it into the view form.
   */
  @Value
  @AllArgsConstructor
  @Builder
  @JsonIgnoreProperties(ignoreUnknown = true)
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonInclude(JsonInclude.Include.NON_NULL)
  @JsonDeserialize(builder = PODetailsListingDTO.PODetailsListingDTOBuilder.class)
  public static class PODetailsListingDTO {
    @NonNull OTLIds.OTLId otlId;
    @NonNull List<OrderFieldInfoDTOWithEditableFlag> fieldInfo;
    @NonNull List<PODetailsListingItem> orders;

    public PODetailsListingViewDTO toPoDetailsListingViewDTO() {
      final List<OrderFieldInfoViewDTOWithEditableFlag> ofieldInfo = this.fieldInfo.stream()
          .map(OrderFieldInfoDTOWithEditableFlag::toOrderFieldInfoViewDTOWithEditableFlag)
          .collect(Collectors.toList());
      return PODetailsListingViewDTO.builder()
          .otlId(this.otlId)
          .fieldInfo(ofieldInfo)
          .orders(this.orders)
          .build();
    }

    /**
     * Declared so Jackson can create this class through the Lombok builder with snake_case keys.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    public static class PODetailsListingDTOBuilder {

    }
  }

  /**
   * Differs from PODetailsListingDTO only in the field-info element type, which holds the view
   * form of each entry.
   */
  @Value
  @AllArgsConstructor
  @Builder
  @JsonIgnoreProperties(ignoreUnknown = true)
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonInclude(JsonInclude.Include.NON_NULL)
  @JsonDeserialize(builder = PODetailsListingViewDTO.PODetailsListingViewDTOBuilder.class)
  public static class PODetailsListingViewDTO {
    @NonNull OTLIds.OTLId otlId;
    @NonNull List<OrderFieldInfoViewDTOWithEditableFlag> fieldInfo;
    @NonNull List<PODetailsListingItem> orders;

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    public static class PODetailsListingViewDTOBuilder {

    }
  }

  /**
   * One row of a listing: the item hash plus its field values keyed by order field.
   */
  @Value
  @AllArgsConstructor
  @Builder
  @JsonIgnoreProperties(ignoreUnknown = true)
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonInclude(JsonInclude.Include.NON_NULL)
  @JsonDeserialize(builder = PODetailsListingItem.PODetailsListingItemBuilder.class)
  public static class PODetailsListingItem {
    @JsonProperty(ID)
    @NonNull OrderPreColorLevelMinusProductTypeHash preColorBctxMinusPTHash;
    /**
     * Annotated with a custom key/value deserializer for its OrderField keys. The map is optional,
     * and when it is null NON_NULL drops it from output.
     */
    @JsonDeserialize(using = OrderFieldKVMapDeserializer.class)
    Map<OrderField, OFieldV> fields;

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    public static class PODetailsListingItemBuilder {

    }
  }

  /**
   * Outer request for one item's colour-by-size breakdown. The account id sits beside the inner
   * payload, and both are required.
   */
  @Value
  @AllArgsConstructor
  @Builder
  @JsonIgnoreProperties(ignoreUnknown = true)
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonInclude(JsonInclude.Include.NON_NULL)
  @JsonDeserialize(builder = ColorToSizeWiseQuantitiesRequestDTO.ColorToSizeWiseQuantitiesRequestDTOBuilder.class)
  public static class ColorToSizeWiseQuantitiesRequestDTO implements WithAccountId {
    @NonNull ColorToSizeWiseQuantitiesRequestPDTO request;
    @NonNull AccountId accountId;

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    public static class ColorToSizeWiseQuantitiesRequestDTOBuilder {

    }
  }

  /**
   * Names the OTL and the item hash whose breakdown is asked for. Both are required, and the hash
   * is read from the key id.
   */
  @Value
  @AllArgsConstructor
  @Builder
  @JsonIgnoreProperties(ignoreUnknown = true)
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonInclude(JsonInclude.Include.NON_NULL)
  @JsonDeserialize(builder = ColorToSizeWiseQuantitiesRequestPDTO.ColorToSizeWiseQuantitiesRequestPDTOBuilder.class)
  public static class ColorToSizeWiseQuantitiesRequestPDTO {
    @NonNull OTLId otlId;
    @NonNull OrderPreColorLevelMinusProductTypeHash id;

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    public static class ColorToSizeWiseQuantitiesRequestPDTOBuilder {

    }
  }

  /**
   * Carries the item hash, a list of size names and one entry per colour. All three fields must be
   * non-null, though either list may be empty.
   */
  @Value
  @AllArgsConstructor
  @Builder
  @JsonIgnoreProperties(ignoreUnknown = true)
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonInclude(JsonInclude.Include.NON_NULL)
  @JsonDeserialize(builder = ColorToSizeWiseQuantitiesResponseDTO.ColorToSizeWiseQuantitiesResponseDTOBuilder.class)
  public static class ColorToSizeWiseQuantitiesResponseDTO {
    @NonNull OrderPreColorLevelMinusProductTypeHash id;
    @NonNull List<String> sizes;
    @NonNull List<ColorToSizeWiseQuantitiesDTO> colorToSizeWiseQuantities;

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    public static class ColorToSizeWiseQuantitiesResponseDTOBuilder {

    }
  }

  /**
   * One colour's quantities: qtyBySize maps a size string to a count, and qty is held separately.
   */
  @Value
  @AllArgsConstructor
  @Builder
  @JsonIgnoreProperties(ignoreUnknown = true)
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonInclude(JsonInclude.Include.NON_NULL)
  @JsonDeserialize(builder = ColorToSizeWiseQuantitiesDTO.ColorToSizeWiseQuantitiesDTOBuilder.class)
  public static class ColorToSizeWiseQuantitiesDTO {
    @NonNull String color;
    @NonNull Map<String, Integer> qtyBySize;
    /**
     * Primitive int, so if the JSON omits qty the builder leaves it at 0, and NON_NULL never drops
     * it on output. Nothing here checks it against the map: {S:2, M:3} with qty 5 builds as
     * readily as with qty 0.
     */
    int qty;

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    public static class ColorToSizeWiseQuantitiesDTOBuilder {

    }
  }

  /**
   * A size/quantity pair with no checks. size may be null, and qty defaults to 0 when missing.
   */
  @Value
  @AllArgsConstructor
  @Builder
  @JsonIgnoreProperties(ignoreUnknown = true)
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonInclude(JsonInclude.Include.NON_NULL)
  @JsonDeserialize(builder = SizeToQuantityDTO.SizeToQuantityDTOBuilder.class)
  public static class SizeToQuantityDTO {
    String size;
    int qty;

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    public static class SizeToQuantityDTOBuilder {
    }
  }

  /**
   * Edit request for one item's field values. Account, Source and payload are all required.
   */
  @Value
  @AllArgsConstructor
  @Builder
  @JsonIgnoreProperties(ignoreUnknown = true)
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonInclude(JsonInclude.Include.NON_NULL)
  @JsonDeserialize(builder = POItemEditRequestDTO.POItemEditRequestDTOBuilder.class)
  public static class POItemEditRequestDTO implements WithAccountIdAndSource {
    @NonNull AccountId accountId;
    @NonNull Source source;
    @NonNull POItemEditRequestPDTO request;

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    public static class POItemEditRequestDTOBuilder {

    }
  }

  /**
   * Payload for an item edit. It has the same shape as PODetailsListingItem plus the OTL id; here
   * the hash field is itself named id. fields is optional and uses the same custom deserializer.
   */
  @Value
  @AllArgsConstructor
  @Builder
  @JsonIgnoreProperties(ignoreUnknown = true)
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonInclude(JsonInclude.Include.NON_NULL)
  @JsonDeserialize(builder = POItemEditRequestPDTO.POItemEditRequestPDTOBuilder.class)
  public static class POItemEditRequestPDTO {
    @NonNull OTLId otlId;
    @NonNull OrderPreColorLevelMinusProductTypeHash id;
    @JsonDeserialize(using = OrderFieldKVMapDeserializer.class)
    Map<OrderField, OFieldV> fields;

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    public static class POItemEditRequestPDTOBuilder {

    }
  }

  /**
   * Payload naming the OTL and the item hashes to delete. Only a null list is rejected, so an
   * empty ids list builds without error.
   */
  @Value
  @AllArgsConstructor
  @Builder
  @JsonIgnoreProperties(ignoreUnknown = true)
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonInclude(JsonInclude.Include.NON_NULL)
  @JsonDeserialize(builder = POItemsDeleteRequestPDTO.POItemsDeleteRequestPDTOBuilder.class)
  public static class POItemsDeleteRequestPDTO {
    @NonNull OTLId otlId;
    @NonNull List<OrderPreColorLevelMinusProductTypeHash> ids;

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    public static class POItemsDeleteRequestPDTOBuilder {

    }
  }

  @Value
  @AllArgsConstructor
  @Builder
  @JsonIgnoreProperties(ignoreUnknown = true)
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonInclude(JsonInclude.Include.NON_NULL)
  @JsonDeserialize(builder = POItemsDeleteRequestDTO.POItemsDeleteRequestDTOBuilder.class)
  public static class POItemsDeleteRequestDTO {
    @NonNull AccountId accountId;
    @NonNull Source source;
    POItemsDeleteRequestPDTO request;

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    public static class POItemsDeleteRequestDTOBuilder {

    }
  }

  /**
   * Pairs a colour with a single quantity. color is unchecked and may be null, and qty defaults to
   * 0.
   */
  @Value
  @AllArgsConstructor
  @Builder
  @JsonIgnoreProperties(ignoreUnknown = true)
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonInclude(JsonInclude.Include.NON_NULL)
  @JsonDeserialize(builder = ColorToQuantityDTO.ColorToQuantityDTOBuilder.class)
  public static class ColorToQuantityDTO {
    String color;
    int qty;

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    public static class ColorToQuantityDTOBuilder {

    }
  }

  /**
   * Outer edit request for colour-level totals. Account, Source and payload are all required.
   */
  @Value
  @AllArgsConstructor
  @Builder
  @JsonIgnoreProperties(ignoreUnknown = true)
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonInclude(JsonInclude.Include.NON_NULL)
  @JsonDeserialize(builder = ColorLevelQuantitiesEditRequestDTO.ColorLevelQuantitiesEditRequestDTOBuilder.class)
  public static class ColorLevelQuantitiesEditRequestDTO implements WithAccountIdAndSource {
    @NonNull AccountId accountId;
    @NonNull Source source;
    @NonNull ColorLevelQuantitiesEditRequestPDTO request;

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    public static class ColorLevelQuantitiesEditRequestDTOBuilder {

    }
  }

  @Value
  @AllArgsConstructor
  @Builder
  @JsonIgnoreProperties(ignoreUnknown = true)
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonInclude(JsonInclude.Include.NON_NULL)
  @JsonDeserialize(builder = ColorLevelQuantitiesEditRequestPDTO.ColorLevelQuantitiesEditRequestPDTOBuilder.class)
  public static class ColorLevelQuantitiesEditRequestPDTO {
    @NonNull OTLId otlId;
    @NonNull OrderPreColorLevelMinusProductTypeHash id;
    /**
     * One ColorToQuantityDTO per entry. Nothing here rejects repeated colours or negative
     * quantities.
     */
    @NonNull List<ColorToQuantityDTO> colorToQuantities;

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    public static class ColorLevelQuantitiesEditRequestPDTOBuilder {

    }
  }

  /**
   * Outer request to add or edit colours together with their sizes. All three fields are required.
   */
  @Value
  @AllArgsConstructor
  @Builder
  @JsonIgnoreProperties(ignoreUnknown = true)
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonInclude(JsonInclude.Include.NON_NULL)
  @JsonDeserialize(builder = AddEditColorsAndSizesRequestDTO.AddEditColorsAndSizesRequestDTOBuilder.class)
  public static class AddEditColorsAndSizesRequestDTO implements WithAccountIdAndSource {
    @NonNull AccountId accountId;
    @NonNull Source source;
    @NonNull AddEditColorsAndSizesRequestPDTO request;

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    public static class AddEditColorsAndSizesRequestDTOBuilder {

    }
  }

  @Value
  @AllArgsConstructor
  @Builder
  @JsonIgnoreProperties(ignoreUnknown = true)
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonInclude(JsonInclude.Include.NON_NULL)
  @JsonDeserialize(builder = AddEditColorsAndSizesRequestPDTO.AddEditColorsAndSizesRequestPDTOBuilder.class)
  public static class AddEditColorsAndSizesRequestPDTO {
    @NonNull OTLId otlId;
    @NonNull OrderPreColorLevelMinusProductTypeHash id;
    /**
     * Read from the key color_to_size_wise_quantities, the same key the breakdown response uses.
     * Each item here holds a list of size/quantity pairs rather than a size map with a total.
     */
    @NonNull List<AddEditColorsAndSizesRequestItem> colorToSizeWiseQuantities;

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    public static class AddEditColorsAndSizesRequestPDTOBuilder {

    }
  }

  /**
   * A colour with its size quantities, for example color red with size_to_quantities [{size: S,
   * qty: 2}].
   */
  @Value
  @AllArgsConstructor
  @Builder
  @JsonIgnoreProperties(ignoreUnknown = true)
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonInclude(JsonInclude.Include.NON_NULL)
  @JsonDeserialize(builder = AddEditColorsAndSizesRequestItem.AddEditColorsAndSizesRequestItemBuilder.class)
  public static class AddEditColorsAndSizesRequestItem {
    @NonNull String color;
    /**
     * Both fields here are required, but entries inside the list are not checked, so a pair may
     * have a null size or a qty of 0.
     */
    @NonNull List<SizeToQuantityDTO> sizeToQuantities;

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    public static class AddEditColorsAndSizesRequestItemBuilder {

    }
  }
}
