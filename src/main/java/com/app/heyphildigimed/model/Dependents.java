/*
 * Pairs a dependent's name with its cert value. Data keeps the signed-in member's dependents as a
 * list of these.
 */
package com.app.heyphildigimed.model;

/**
 * A dependent of the signed-in member.
 */
public class Dependents {

    String name, cert;

    public Dependents(String name, String cert) {
        this.name = name;
        this.cert = cert;
    }

    public String getName() {
        return name;
    }

    public String getCert() {
        return cert;
    }
}
