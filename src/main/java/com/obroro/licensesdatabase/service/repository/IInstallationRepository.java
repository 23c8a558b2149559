/*
 * Spring Data repository for installations, adding a derived lookup by serial that yields null
 * when none match.
 */
package com.obroro.licensesdatabase.service.repository;

import com.obroro.licensesdatabase.entity.JInstallation;

import org.springframework.data.jpa.repository.JpaRepository;

public interface IInstallationRepository extends JpaRepository<JInstallation, Long> {

    JInstallation findBySerial(String serial);
}
