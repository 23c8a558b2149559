/*
 * Log repository with a query listing the distinct hosts that called for an installation on one
 * calendar day.
 */
package com.obroro.licensesdatabase.service.repository;

import com.obroro.licensesdatabase.entity.JLicenseLog;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface ILicenseLogRepository extends JpaRepository<JLicenseLog, Long> {

    /**
     * Both sides are cut to the date, so h1 twice today plus h0 yesterday gives [h1].
     */
    @Query("select l.host from JLicenseLog l where l.installation.id = ?1 and cast(l.dateTime as date) = cast(?2 as date) group by l.host")
    List<String> findHostsByInstallationAndDateGroupingByHost(Long installationId, Date date);
}
