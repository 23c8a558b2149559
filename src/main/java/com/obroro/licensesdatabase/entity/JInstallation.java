/*
 * Persistent installation identified by a serial and a host, with an active flag and a record of
 * who last saved it.
 */
package com.obroro.licensesdatabase.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

@Entity
public class JInstallation {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String serial;

    private String host;

    /**
     * Starts true, so installations built with the public constructor are active.
     */
    private boolean active = true;

    private String savedBy;

    /**
     * Needed by JPA to load rows.
     */
    protected JInstallation() {
    }

    public JInstallation(String serial, String host) {
        this.serial = serial;
        this.host = host;
    }

    public Long getId() {
        return id;
    }

    public boolean isActive() {
        return active;
    }

    public void setSavedBy(String savedBy) {
        this.savedBy = savedBy;
    }
}
