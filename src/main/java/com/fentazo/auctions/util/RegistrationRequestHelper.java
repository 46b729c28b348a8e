/*
 * Fills a registration request from customer-update data and builds a tokenized card through the
 * app-wide user controller. adaptRegistrationRequest changes the passed request in place.
 * createTokenizedCreditCard reads the application singleton, so it can only run once that
 * singleton is set up.
 */
package com.fentazo.auctions.util;

import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.svc.node.TokenizedCreditCard;
import com.fentazo.auctions.svc.node.UpdateCustomerRequest;
import com.fentazo.auctions.svc.node.UserRegistrationRequest;

public class RegistrationRequestHelper {

    /**
     * Copies the six profile fields from the update request onto the given registration request,
     * overwriting them even when the source values are null. It returns the same object it was
     * given, so callers see the change through either reference.
     */
    public static UserRegistrationRequest adaptRegistrationRequest(
            UserRegistrationRequest registrationRequest,
            UpdateCustomerRequest updateCustomerRequest) {
        registrationRequest.username_alias = updateCustomerRequest.username_alias;
        registrationRequest.company_name = updateCustomerRequest.company_name;
        registrationRequest.family_name = updateCustomerRequest.family_name;
        registrationRequest.given_name = updateCustomerRequest.given_name;
        registrationRequest.preferred_payment_method = updateCustomerRequest.preferred_payment_method;
        registrationRequest.phone_number = updateCustomerRequest.phone_number;
        return registrationRequest;
    }

    public static TokenizedCreditCard createTokenizedCreditCard(Card creditCard,
            String paymentService, String token) throws Exception {
        // A new PaymentProcessorUtil is built on every call from the application context and the
        // shared user controller; nothing is cached between calls.
        UserController userController =
                BaseApplication.getAppInstance().getUserController();
        PaymentProcessorUtil paymentProcessorUtil =
                new PaymentProcessorUtil(BaseApplication.getAppInstance().getApplicationContext(),
                        userController);
        TokenizedCreditCard tokenizedCreditCard =
                paymentProcessorUtil.getTokenizedCreditCard(creditCard, token, paymentService);
        // Customer data is set after tokenizing, using the payment service that the tokenized card
        // reports rather than the paymentService argument. Any exception from tokenizing reaches
        // the caller, since the method declares throws Exception.
        tokenizedCreditCard.setCustomerData(creditCard, tokenizedCreditCard.getPaymentService());
        return tokenizedCreditCard;
    }
}
