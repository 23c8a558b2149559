/*
 * Thin service over the installation repository: looks installations up by serial and saves them
 * with the acting user stamped on the row.
 */
package com.obroro.licensesdatabase.service;

import com.obroro.licensesdatabase.entity.JInstallation;
import com.obroro.licensesdatabase.service.repository.IInstallationRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class JInstallationService {

    @Autowired
    private IInstallationRepository installationRepository;

    /**
     * Returns null when no installation has that serial.
     */
    public JInstallation findBySerial(String serial) {
        return installationRepository.findBySerial(serial);
    }

    public void save(JInstallation installation, String user) {
        installation.setSavedBy(user);
        installationRepository.save(installation);
    }
}
