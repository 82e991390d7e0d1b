package obvizo.orders.orderlisting;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import lombok.Builder;
import lombok.NonNull;
import lombok.Value;
import lombok.extern.jackson.Jacksonized;

import obvizo.orders.OrderFieldDTOs;

public interface OrderListingDTOs {

  /**
   * An order field's key and the name shown for it in a table header
   */
  @Value
  @Builder
  @JsonIgnoreProperties(ignoreUnknown = true)
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonInclude(JsonInclude.Include.NON_NULL)
  @Jacksonized
  class OrderFieldKeyInfoDTO {

    @NonNull
    OrderFieldDTOs.OrderField key;

    String displayName;
  }

  /**
   * An order field with its typed value
   */
  @Value
  @Builder
  @JsonIgnoreProperties(ignoreUnknown = true)
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonInclude(JsonInclude.Include.NON_NULL)
  @Jacksonized
  class OrderFieldDTO {

    @NonNull
    OrderFieldKeyInfoDTO orderFieldKeyInfo;

    @NonNull
    OrderFieldDTOs.OFieldKV<? extends OrderFieldDTOs.OFieldV> kv;

    public OrderFieldViewDTO toOrderFieldViewDTO() {
      return new OrderFieldViewDTO(orderFieldKeyInfo, kv.getV());
    }
  }

  /**
   * Same as {@link OrderFieldDTO} but with the bare value of the field
   */
  @Value
  @Builder
  @JsonInclude(JsonInclude.Include.NON_NULL)
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  class OrderFieldViewDTO {

    @NonNull
    OrderFieldKeyInfoDTO orderFieldKeyInfo;

    OrderFieldDTOs.OFieldV value;
  }
}
