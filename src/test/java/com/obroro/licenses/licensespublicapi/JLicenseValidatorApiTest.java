/*
 * Drives the installation license endpoints through MockMvc and checks their JSON replies and the
 * license log rows they write. Every test starts from the same SQL seed, rolled back afterwards:
 * S1 active, S2 inactive, and four products each licensed once. The caller host is passed as the
 * request's remote address, since the exists endpoint logs and limits distinct hosts per day.
 */
package com.obroro.licenses.licensespublicapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.jdbc.AutoConfigureTestDatabase;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest
@AutoConfigureMockMvc
@AutoConfigureTestDatabase
@Transactional
class JLicenseValidatorApiTest {

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    @BeforeEach
    void setUp() {
        jdbc.update("insert into jinstallation (serial, active) values (?, ?), (?, ?)", "S1", true, "S2", false);
        // Rows are product code, serial, license active flag and expiry offset in days; offset 0
        // expires today, which still counts as unexpired.
        for (Object[] l : new Object[][] {{"OK", "S1", true, 0}, {"BLOCKED", "S1", false, 0}, {"EXPIRED", "S1", true, -1}, {"NONE", "S2", true, 0}}) {
            jdbc.update("insert into jproduct (code) values (?)", l[0]);
            jdbc.update("insert into jlicense (installation_id, product_id, active, expiry_date) select i.id, p.id, ?, ? "
                    + "from jinstallation i, jproduct p where i.serial = ? and p.code = ?", l[2], LocalDate.now().plusDays((int) l[3]), l[1], l[0]);
        }
    }

    private ResultActions call(String path, String host) throws Exception {
        return mvc.perform(get("/api/v1/installations/" + path).with(r -> { r.setRemoteAddr(host); return r; }));
    }

    private void refused(String path, String host, int status, int code) throws Exception {
        call(path, host).andExpect(status().is(status)).andExpect(jsonPath("$.code").value(code));
    }

    private String logged() {
        // Ordered by id so statuses appear in write order, rendered like [OK, OK].
        return jdbc.queryForList("select status from jlicense_log order by id", String.class).toString();
    }

    @Test
    void withInvalidListsEveryLicense() throws Exception {
        call("S1/licenses/withInvalid", "h1").andExpect(jsonPath("$.length()").value(3));
    }

    @Test
    void licensesListsOnlyActiveUnexpired() throws Exception {
        // A single-element list compares equal to the plain value, so this asserts that only the
        // OK license is returned.
        call("S1/licenses", "h1").andExpect(jsonPath("$[*].product.code").value("OK"));
    }

    @Test
    void existsAnswersLicenseAndLogsIt() throws Exception {
        call("S1/licenses/OK/exists", "h1").andExpect(jsonPath("$.expiryDate").value(LocalDate.now().toString()))
                .andExpect(jsonPath("$.expired").value(false));
        assertEquals("[OK]", logged());
    }

    @Test
    void existsRefusesMissingBlockedOrExpiredLicense() throws Exception {
        refused("S1/licenses/NOPE/exists", "h1", 404, 2);
        refused("S1/licenses/NONE/exists", "h2", 404, 2);
        // Blocked answers 402 and expired 404, both code 1; a missing or foreign license gives
        // 404, code 2.
        refused("S1/licenses/BLOCKED/exists", "h3", 402, 1);
        refused("S1/licenses/EXPIRED/exists", "h4", 404, 1);
        // Only two of the four refusals leave log rows, NOT_LICENSED then EXPIRED_LICENSE.
        assertEquals("[NOT_LICENSED, EXPIRED_LICENSE]", logged());
    }

    @Test
    void existsLogsNewHostsOnlyAndRefusesSixthOfTheDay() throws Exception {
        // Yesterday's h0 row, with no status, must not count toward today's hosts.
        jdbc.update("insert into jlicense_log (installation_id, host, date_time) select id, ?, ? from jinstallation where serial = ?",
                "h0", LocalDate.now().minusDays(1), "S1");
        // Five distinct hosts; the repeated h1 passes without a second log row.
        for (String host : "h1 h1 h2 h3 h4 h5".split(" ")) {
            call("S1/licenses/OK/exists", host).andExpect(status().isOk());
        }
        // A sixth host is refused with 429, code 5, and logged once; the known h1 is then refused
        // too, unlogged.
        refused("S1/licenses/OK/exists", "h6", 429, 5);
        refused("S1/licenses/OK/exists", "h1", 429, 5);
        assertEquals("[null, OK, OK, OK, OK, OK, TOO_MANY_HOSTS]", logged());
    }

    @Test
    void unknownOrDeactivatedInstallationIsRefused() throws Exception {
        for (String path : List.of("/licenses", "/licenses/withInvalid", "/licenses/OK/exists")) {
            // Deactivated S2 gets 402 with code 0 and unknown NEW 404 with code 2 on all three
            // endpoints.
            refused("S2" + path, "h1", 402, 0);
            refused("NEW" + path, "h1", 404, 2);
        }
    }

    @Test
    void createsUnknownInstallationForCallerHost() throws Exception {
        // Creation is opt-in through the query flag; the new installation has no licenses yet.
        call("NEW/licenses?createInstallationIfNotExists=true", "h7").andExpect(jsonPath("$.length()").value(0));
        // The row keeps the caller host and saved_by _sistema; || concatenates in SQL.
        assertEquals("h7 _sistema", jdbc.queryForObject("select host || ' ' || saved_by from jinstallation where serial = ?", String.class, "NEW"));
    }
}
