/*
 * Writes one license log row per call, building the entity from the given product, installation,
 * host and outcome.
 */
package com.obroro.licensesdatabase.service;

import com.obroro.licensesdatabase.entity.JInstallation;
import com.obroro.licensesdatabase.entity.JLicenseLog;
import com.obroro.licensesdatabase.entity.JProduct;
import com.obroro.licensesdatabase.service.repository.ILicenseLogRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class JLicenseLogService {

    @Autowired
    private ILicenseLogRepository licenseLogRepository;

    public void save(JProduct product, JInstallation installation, String host, JLicenseLog.LogStatus status) {
        // A fresh entity each call, so every call adds a row; its timestamp is taken here, at
        // construction.
        licenseLogRepository.save(new JLicenseLog(product, installation, host, status));
    }
}
