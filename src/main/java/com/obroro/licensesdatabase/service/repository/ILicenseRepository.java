/*
 * License repository: all licenses of an installation, or the one matching an installation serial
 * and a product code.
 */
package com.obroro.licensesdatabase.service.repository;

import com.obroro.licensesdatabase.entity.JInstallation;
import com.obroro.licensesdatabase.entity.JLicense;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ILicenseRepository extends JpaRepository<JLicense, Long> {

    /**
     * Ignores active and expiry state.
     */
    List<JLicense> findByInstallation(JInstallation installation);

    /**
     * Empty when no license matches.
     */
    Optional<JLicense> findByInstallationSerialAndProductCode(String serial, String productCode);
}
