/*
 * Resolves an installation from the serial in the path and reports its licenses over public REST
 * endpoints. Each handler looks up the installation and, if asked, creates it with the caller's
 * remote address. It then rejects an unknown installation with 404 and a deactivated one with 402
 * before reading licenses. The two list endpoints differ only in whether expired or inactive
 * licenses are filtered out. The exists check also reads the per-day host log, refuses once five
 * hosts are recorded, and adds an entry the first time a host is seen.
 */
package com.obroro.licenses.licensespublicapi;

import com.obroro.licensesdatabase.entity.JInstallation;
import com.obroro.licensesdatabase.entity.JLicense;
import com.obroro.licensesdatabase.entity.JLicenseLog;
import com.obroro.licensesdatabase.entity.JProduct;
import com.obroro.licensesdatabase.service.JInstallationService;
import com.obroro.licensesdatabase.service.JLicenseLogService;
import com.obroro.licensesdatabase.service.repository.ILicenseLogRepository;
import com.obroro.licensesdatabase.service.repository.ILicenseRepository;
import com.obroro.licensesdatabase.service.repository.IProductRepository;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value ="/api/v1/installations/{serial}/licenses")
public class JLicenseValidatorApi {

    @Autowired
    private ILicenseRepository licenseRepository;

    @Autowired
    private ILicenseLogRepository licenseLogRepository;

    @Autowired
    private IProductRepository productRepository;

    @Autowired
    private JLicenseLogService licenseLogService;

    @Autowired
    private JInstallationService installationService;

    @CrossOrigin(origins = "*")
    @GetMapping("/withInvalid")
    public ResponseEntity<?> readAllLicenses(@PathVariable String serial, boolean createInstallationIfNotExists, HttpServletRequest req) {

        String remoteAddr = req.getRemoteAddr();

        JInstallation installation = installationService.findBySerial(serial);
        // Creation happens only when the lookup missed and the caller asked for it, so a newly
        // created installation still goes through the same active check and license query below.
        if(installation == null && createInstallationIfNotExists) {
            installation = new JInstallation(serial, remoteAddr);
            installationService.save(installation, "_sistema");
        }

        if(installation == null) {
            return new ResponseEntity(new JErrorResponse(2, "Instalação não encontrada"), HttpStatus.NOT_FOUND);
        }

        if(!installation.isActive()) {
            return new ResponseEntity(new JErrorResponse(0, "Instalação desativada"), HttpStatus.PAYMENT_REQUIRED);
        }

        // No filtering here, unlike readLicenses.
        List<JLicense> list = licenseRepository.findByInstallation(installation);

        return ResponseEntity.ok(list);
    }

    @CrossOrigin(origins = "*")
    @GetMapping()
    public ResponseEntity<?> readLicenses(@PathVariable String serial, boolean createInstallationIfNotExists, HttpServletRequest req) {

        String remoteAddr = req.getRemoteAddr();

        JInstallation installation = installationService.findBySerial(serial);
        if(installation == null && createInstallationIfNotExists) {
            installation = new JInstallation(serial, remoteAddr);
            installationService.save(installation, "_sistema");
        }

        if(installation == null) {
            return new ResponseEntity(new JErrorResponse(2, "Instalação não encontrada"), HttpStatus.NOT_FOUND);
        }

        if(!installation.isActive()) {
            return new ResponseEntity(new JErrorResponse(0, "Instalação desativada"), HttpStatus.PAYMENT_REQUIRED);
        }

        // An empty result still returns 200, so callers tell "no valid license" apart by list
        // size, not by status.
        List<JLicense> list = licenseRepository.findByInstallation(installation).stream().filter(lic->!lic.isExpired()).filter(lic->lic.isActive()).collect(Collectors.toList());

        return ResponseEntity.ok(list);
    }

    @CrossOrigin(origins = "*")
    @GetMapping("/{productCode}/exists" )
    public ResponseEntity<?> existsLicense(@PathVariable String serial, @PathVariable String productCode, boolean createInstallationIfNotExists, HttpServletRequest req) {

        String remoteAddr = req.getRemoteAddr();

        // The product is resolved before the installation is created, so an unknown product code
        // with createInstallationIfNotExists set still creates the installation and then returns
        // 404.
        JProduct product = productRepository.findByCode(productCode).orElse(null);

        JInstallation installation = installationService.findBySerial(serial);
        if(installation == null && createInstallationIfNotExists) {
            installation = new JInstallation(serial, remoteAddr);
            installationService.save(installation, "_sistema");
        }

        if(product == null || installation == null) {
            return new ResponseEntity(new JErrorResponse(2, "Instalação ou produto não encontrado"), HttpStatus.NOT_FOUND);
        }

        if(!installation.isActive()) {
            return new ResponseEntity(new JErrorResponse(0, "Instalação desativada"), HttpStatus.PAYMENT_REQUIRED);
        }

        // Distinct hosts that queried this installation on the current date
        List<String> hosts = licenseLogRepository.findHostsByInstallationAndDateGroupingByHost(installation.getId(), new Date());

        // The count covers hosts already logged for today's date, not the current request; e.g.
        // with four logged hosts a fifth new address passes and is logged, after which every
        // caller, listed or not, gets 429.
        if (hosts.size() >= 5) {
            // Logging only addresses missing from the list keeps a host to one entry per day,
            // which the count above relies on.
            if(!hosts.contains(remoteAddr)) {
                licenseLogService.save(product, installation, remoteAddr, JLicenseLog.LogStatus.TOO_MANY_HOSTS);
            }
            return new ResponseEntity<>(new JErrorResponse(5, "Multiplos IPS detectados"), HttpStatus.TOO_MANY_REQUESTS);
        }

        JLicense license = licenseRepository.findByInstallationSerialAndProductCode(serial, productCode).orElse(null);

        if(license == null) {
            if(!hosts.contains(remoteAddr)) {
                licenseLogService.save(product, installation, remoteAddr, JLicenseLog.LogStatus.NOT_LICENSED);
            }
            return new ResponseEntity(new JErrorResponse(2, "Sem licença cadastrada para a instalação"), HttpStatus.NOT_FOUND);
        }

        // This outcome returns 402 without writing a log entry.
        if(!license.isActive()) {
            return new ResponseEntity(new JErrorResponse(1, "Licença bloqueada"), HttpStatus.PAYMENT_REQUIRED);
        }

        if(license.isExpired()) {
            if(!hosts.contains(remoteAddr)) {
                licenseLogService.save(product, installation, remoteAddr, JLicenseLog.LogStatus.EXPIRED_LICENSE);
            }
            return new ResponseEntity(new JErrorResponse(1, "Licença expirada"), HttpStatus.NOT_FOUND);
        }


        // Reaching here means the license exists, is active and is unexpired.
        if(!hosts.contains(remoteAddr)) {
            licenseLogService.save(product, installation, remoteAddr, JLicenseLog.LogStatus.OK);
        }
        return ResponseEntity.ok(license);
    }
}
