/*
 * Checks the text of each order-item validation error, including the field-specific variants of
 * the messages. It also checks that the validation exception carries the errors it is given.
 */
package obvizo.orders.ordervalidation;

import static obvizo.orders.OrderFieldDTOs.OrderField.*;
import static obvizo.orders.ordervalidation.OrderValidationDTOs.OrderItemErrorType.FIELD_LEVEL_ERROR;
import static obvizo.orders.ordervalidation.OrderValidationDTOs.OrderItemErrorType.TOP_LEVEL_ERROR;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import obvizo.orders.ordervalidation.OrderValidationDTOs.*;

import org.junit.jupiter.api.Test;

class OrderValidationTest {

    @Test
    void describesEachErrorAndCarriesThemInTheException() {
        RestrictedCharacterSetError restricted = new RestrictedCharacterSetError(BUYER, "H&M", List.of("&"));
        // The detailed message is the field key, a space and the message. The restricted
        // characters are listed in brackets.
        assertEquals("buyer Mandatory field. Should not contain one of the following characters: [&]", restricted.getDetailedMessage());
        assertEquals(FIELD_LEVEL_ERROR, restricted.getOrderItemErrorType());
        // InvalidQtyError takes only the value. Its field is always qty, as its detailed message
        // shows.
        InvalidQtyError qty = new InvalidQtyError("-1");
        assertEquals("Mandatory field. Should not contain negative value.", qty.getMessage());
        assertEquals("qty Mandatory field. Should not contain negative value.", qty.getDetailedMessage());
        // Zero is rejected as well as negatives: the message says "less than or equal to zero".
        assertEquals("smv Mandatory field. Should not contain less than or equal to zero value.",
            new NonPositiveValueError(SMV, "0").getDetailedMessage());
        // A top-level error carries only free text and no field.
        OrderItemTopLevelError top = new OrderItemTopLevelError("Duplicate order item");
        assertEquals(TOP_LEVEL_ERROR, top.getOrderItemErrorType());
        // The exception keeps field-level and top-level errors together, in the order they were
        // given.
        assertEquals(List.of(restricted, qty, top), new OrderInputValidationException(List.of(restricted, qty, top)).getOrderItemErrors());
    }

    @Test
    void givesTheDateAndToleranceVariantsOfTheMessages() {
        // For DELIVERY_DATE the message appends the date format passed in. TOLERANCE_PERCENTAGE
        // gets a negative-values note whatever format is passed, and other fields such as SMV get
        // only the base text.
        assertEquals("Enter valid field data. Date should be entered as dd-MM-yyyy",
            new InvalidDataTypeError(DELIVERY_DATE, "24/12", "dd-MM-yyyy").getMessage());
        assertEquals("Enter valid field data. Should not contain negative values.",
            new InvalidDataTypeError(TOLERANCE_PERCENTAGE, "-1", "dd-MM-yyyy").getMessage());
        assertEquals("Enter valid field data.", new InvalidDataTypeError(SMV, "x", "dd-MM-yyyy").getMessage());
        // The detailed message uses only the base text, without the date-format hint that
        // getMessage adds.
        assertEquals("delivery_date Enter valid field data.", new InvalidDataTypeError(DELIVERY_DATE, "24/12", "dd-MM-yyyy").getDetailedMessage());
        // MissingFieldError follows the same per-field variants as InvalidDataTypeError, but
        // starts with "Mandatory field." instead of the invalid-data text.
        assertEquals("Mandatory field. Date should be entered as dd-MM-yyyy", new MissingFieldError(DELIVERY_DATE, "dd-MM-yyyy").getMessage());
        assertEquals("Mandatory field. Should not contain negative values.", new MissingFieldError(TOLERANCE_PERCENTAGE, "dd-MM-yyyy").getMessage());
        assertEquals("Mandatory field.", new MissingFieldError(PO, "dd-MM-yyyy").getMessage());
        assertEquals("po Mandatory field.", new MissingFieldError(PO, "dd-MM-yyyy").getDetailedMessage());
    }
}
