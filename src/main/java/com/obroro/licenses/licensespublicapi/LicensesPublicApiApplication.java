/*
 * Starts the Spring Boot application and widens component, entity and JPA repository scanning to
 * the licensesdatabase package, so its services, entities and repositories can be injected into
 * this API's controllers.
 */
package com.obroro.licenses.licensespublicapi;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

@SpringBootApplication(scanBasePackages = {"com.obroro.licensesdatabase", "com.obroro.licenses.licensespublicapi"})
@EntityScan("com.obroro.licensesdatabase")
@EnableJpaRepositories("com.obroro.licensesdatabase")
public class LicensesPublicApiApplication {

	public static void main(String[] args) {
		SpringApplication.run(LicensesPublicApiApplication.class, args);
	}

}
