/*
 * Empty class with only a no-argument constructor.
 */
package com.weldarex.e_card.card.person.person_login.presenter;

public class PLogin {

    public PLogin() {
    }

}
