/*
 * Audit row recording which host asked about which product on which installation, when, and with
 * what outcome.
 */
package com.obroro.licensesdatabase.entity;

import java.time.LocalDateTime;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

@Entity
public class JLicenseLog {

    /**
     * Outcomes of a license check; stored by name, so renaming a constant changes what existing
     * rows hold.
     */
    public enum LogStatus { OK, NOT_LICENSED, EXPIRED_LICENSE, TOO_MANY_HOSTS }

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @ManyToOne
    private JProduct product;

    @ManyToOne
    private JInstallation installation;

    private String host;

    /**
     * Set at construction, which the log service does right before saving.
     */
    private LocalDateTime dateTime = LocalDateTime.now();

    @Enumerated(EnumType.STRING)
    private LogStatus status;

    protected JLicenseLog() {
    }

    public JLicenseLog(JProduct product, JInstallation installation, String host, LogStatus status) {
        this.product = product;
        this.installation = installation;
        this.host = host;
        this.status = status;
    }
}
