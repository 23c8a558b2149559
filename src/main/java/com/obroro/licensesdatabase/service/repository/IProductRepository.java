/*
 * Product repository adding lookup by code, which gives an empty Optional for an unknown code.
 */
package com.obroro.licensesdatabase.service.repository;

import com.obroro.licensesdatabase.entity.JProduct;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface IProductRepository extends JpaRepository<JProduct, Long> {

    Optional<JProduct> findByCode(String code);
}
