package obvizo.orders.ordertype;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.Value;

public interface OrderTypeDTOs {
    /**
     * The value of the type_of_order order field, carried as its plain string.
     */
    @Value
    class TypeOfOrder {
        String type;

        @JsonCreator
        public TypeOfOrder(String type) {
            this.type = type;
        }

        @JsonValue
        @Override
        public String toString() {
            return type;
        }
    }
}
