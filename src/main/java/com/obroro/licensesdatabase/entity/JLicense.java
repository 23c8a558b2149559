/*
 * License linking an installation to a product, valid until an expiry date and switchable by an
 * active flag.
 */
package com.obroro.licensesdatabase.entity;

import java.time.LocalDate;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

@Entity
public class JLicense {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @ManyToOne
    private JInstallation installation;

    @ManyToOne
    private JProduct product;

    private LocalDate expiryDate;

    private boolean active;

    public JProduct getProduct() {
        return product;
    }

    public LocalDate getExpiryDate() {
        return expiryDate;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * A license expiring today is not expired, since only dates strictly before today count;
     * expiryDate must be non-null.
     */
    public boolean isExpired() {
        return expiryDate.isBefore(LocalDate.now());
    }
}
