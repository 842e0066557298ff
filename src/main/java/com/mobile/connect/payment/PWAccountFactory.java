package com.mobile.connect.payment;

import com.mobile.connect.exception.PWException;

import java.util.List;

/**
 * Both methods round-trip through the same Base64 JSON format, so output from serializeAccountList
 * is valid input for deserializeAccountList.
 */
public interface PWAccountFactory {

    /**
     * Deserializes a previously serialized linked list of PWAccount objects.
     * @param serializedPWAccountLinkedList is the string that is deserialized
     * @return a List<PWAccount> that is deserialized
     * @throws PWException if the string does not hold a valid account list
     */
    List<PWAccount> deserializeAccountList(String serializedPWAccountLinkedList) throws PWException;

    /**
     * Serializes a list of PWAccount objects
     * @param list is a List<PWAccount> that is to be serialized
     * @return a String that is serialized
     */
    String serializeAccountList(List<PWAccount> list);
}
