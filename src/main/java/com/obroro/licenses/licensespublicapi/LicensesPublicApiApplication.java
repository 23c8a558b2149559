package com.obroro.licenses.licensespublicapi;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication(scanBasePackages = {"com.obroro.licensesdatabase", "com.obroro.licenses.licensespublicapi"})
public class LicensesPublicApiApplication {

	public static void main(String[] args) {
		SpringApplication.run(LicensesPublicApiApplication.class, args);
	}

}
