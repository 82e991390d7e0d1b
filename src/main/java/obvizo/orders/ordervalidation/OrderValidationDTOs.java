/*
 * Models the errors that order validation reports: each error is either top-level, carrying only a
 * message, or field-level, also naming the field, the rejected value and a Reason. Each concrete
 * field error fixes its own Reason, and several build their message text from the field key.
 * Errors are collected into an OrderInputValidationException, an unchecked exception that carries
 * the whole list so one throw can report every problem at once.
 */
package obvizo.orders.ordervalidation;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import obvizo.orders.OrderFieldDTOs.OrderField;

public interface OrderValidationDTOs {
    /**
     * Lets callers tell the two error kinds apart from the interface alone, without checking
     * concrete classes.
     */
    enum OrderItemErrorType {
        FIELD_LEVEL_ERROR,
        TOP_LEVEL_ERROR }
    interface OrderItemError {
        String getMessage();
        OrderItemErrorType getOrderItemErrorType();}
    @Getter
    @ToString
    @EqualsAndHashCode
    @AllArgsConstructor
    final class OrderItemTopLevelError implements OrderItemError {
        private final String message;
        @Override
        public OrderItemErrorType getOrderItemErrorType() {
            return OrderItemErrorType.TOP_LEVEL_ERROR;} }
    enum Reason {
        RESTRICTED_CHARACTERS,
        INVALID_DATA_TYPE,
        MISSING_FIELD,
        INVALID_QTY,
        NON_POSITIVE_VALUE}
    interface OrderItemFieldError extends OrderItemError {
        OrderField getFieldKey();
        String getValue();
        Reason getReason();
        /**
         * Every field error reports FIELD_LEVEL_ERROR through this default, so implementations
         * only supply field data.
         */
        @Override
        default
        OrderItemErrorType getOrderItemErrorType() {
            return OrderItemErrorType.FIELD_LEVEL_ERROR;}
        String getDetailedMessage();}
    @Getter
    @AllArgsConstructor
    @ToString
    @EqualsAndHashCode
    final class RestrictedCharacterSetError implements OrderItemFieldError {
        private final OrderField fieldKey;
        private final String value;
        private final List<String> restrictedCharacterSet;
        private final Reason reason = Reason.RESTRICTED_CHARACTERS;
        @Override
        public String getMessage() {
            // The list is appended in its string form, so a set of "<" and ">" gives
            // "...characters: [<, >]".
            return "Mandatory field. Should not contain one of the following characters: " + restrictedCharacterSet;}
        public String getDetailedMessage() {
            return fieldKey + " " + getMessage(); }}
    @Getter
    @ToString
    @EqualsAndHashCode
    @AllArgsConstructor
    final class InvalidDataTypeError implements OrderItemFieldError {
        public static final String MESSAGE_STRING = "Enter valid field data.";
        private final OrderField fieldKey;
        private final String value;
        private final Reason reason = Reason.INVALID_DATA_TYPE;
        /**
         * Constructor argument order is fieldKey, value, datetimePattern; the pattern is read only
         * when the field is DELIVERY_DATE.
         */
        private final String datetimePattern;
        @Override
        public String getMessage() {
            // Matches by comparing the constant's string form with the key's get() value, not by
            // enum identity.
            if (OrderField.DELIVERY_DATE.toString().equals(fieldKey.get())) {
                return MESSAGE_STRING + " Date should be entered as " + datetimePattern;}
            if ((OrderField.TOLERANCE_PERCENTAGE.toString().equals(fieldKey.get()))) {
                return MESSAGE_STRING + " Should not contain negative values.";}
            return MESSAGE_STRING;}
        public String getDetailedMessage() {
            // Uses only the base string, so the detailed text leaves out the date-pattern and
            // negative-value suffixes that getMessage can add.
            return fieldKey + " " + MESSAGE_STRING; }}
    @Getter
    @ToString
    @EqualsAndHashCode
    @AllArgsConstructor
    final class MissingFieldError implements OrderItemFieldError {
        public static final String MESSAGE_STRING = "Mandatory field.";
        private final OrderField fieldKey;
        /**
         * Value is always empty, so Lombok's constructor takes just fieldKey and datetimePattern.
         */
        private final String value = "";
        private final Reason reason = Reason.MISSING_FIELD;
        private final String datetimePattern;
        @Override
        public String getMessage() {
            if (OrderField.DELIVERY_DATE.toString().equals(fieldKey.get())) {
                return MESSAGE_STRING + " Date should be entered as " + datetimePattern;}
            if ((OrderField.TOLERANCE_PERCENTAGE.toString().equals(fieldKey.get()))) {
                return MESSAGE_STRING + " Should not contain negative values.";}
            return MESSAGE_STRING;}
        public String getDetailedMessage() {
            return fieldKey + " " + MESSAGE_STRING; }}
    @Getter
    @ToString
    @EqualsAndHashCode
    final class InvalidQtyError implements OrderItemFieldError {
        public static final String MESSAGE_STRING = "Mandatory field. Should not contain negative value.";
        /**
         * Always tied to the order quantity field, so the constructor takes only the rejected
         * value.
         */
        private final OrderField fieldKey = OrderField.ORDER_QTY;
        private final String value;
        private final Reason reason = Reason.INVALID_QTY;
        /**
         * Stored as a field so Lombok's getter provides getMessage for the interface.
         */
        private final String message = MESSAGE_STRING;
        public String getDetailedMessage() {
            return fieldKey + " " + MESSAGE_STRING; }
        public InvalidQtyError(String value) {
            this.value = value;}}
    @Getter
    @ToString
    @EqualsAndHashCode
    final class NonPositiveValueError implements OrderItemFieldError {
        public static final String MESSAGE_STRING = "Mandatory field. Should not contain less than or equal to zero value.";
        private final OrderField fieldKey;
        private final String value;
        private final Reason reason = Reason.NON_POSITIVE_VALUE;
        private final String message = MESSAGE_STRING;
        public String getDetailedMessage() {
            return fieldKey + " " + MESSAGE_STRING; }
        /**
         * Written by hand because reason and message are fixed inline and must stay out of the
         * constructor.
         */
        public NonPositiveValueError(OrderField fieldKey, String value) {
            this.fieldKey = fieldKey;
            this.value = value;}}
    @AllArgsConstructor
    @Getter
    @ToString
    @EqualsAndHashCode
    final class OrderInputValidationException extends RuntimeException {
        /**
         * Lombok's equality covers this list, so two exceptions with equal error lists compare
         * equal.
         */
        private final List<OrderItemError> orderItemErrors;}}
